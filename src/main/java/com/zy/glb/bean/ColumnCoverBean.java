/*
 * Serializable holder for one column's type and its list of cover URLs.
 */
package com.zy.glb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One column of the media library: its type and the cover URLs shown for it.
 */
public class ColumnCoverBean implements Serializable {
    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<String> url;  //栏目封面
    private String type;  //栏目类型

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
