/*
 * Serializable app update info in public fields, including whether the update is forced.
 */
package com.zy.glb.bean;

import java.io.Serializable;

public class AppUpdateBean implements Serializable {

    public String url;
    public String versionName;
    public long size;
    public String describ;
    public boolean isForceUpdate;
}
