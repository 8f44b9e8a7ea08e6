/*
 * Plain serializable holder for the version-check response. Every field, size included, stays a
 * string, and nothing is parsed here.
 */
package com.zy.glb.bean;

import java.io.Serializable;

/**
 * The newest app version from oss/apkCheck. size is in MB; isForceUpdate "0" lets the user skip it.
 */
public class ApkCheckBean implements Serializable {
    private String versionName;
    /**
     * Text such as "12.5"; adding the unit is left to whatever displays it.
     */
    private String size;  //安装包大小(MB)
    private String describ;  //更新内容
    /**
     * Any value other than "0", null included, is not the skippable case.
     */
    private String isForceUpdate;  //"0" 可忽略
    private String url;  //安装包下载地址

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDescrib() {
        return describ;
    }

    public void setDescrib(String describ) {
        this.describ = describ;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
