/*
 * Wraps one page of media items as a list under data, which is null until set.
 */
package com.zy.glb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of media items.
 */
public class VideoBean implements Serializable {
    private List<VideoDataBean> data;

    public List<VideoDataBean> getData() {
        return data;
    }

    public void setData(List<VideoDataBean> data) {
        this.data = data;
    }
}
