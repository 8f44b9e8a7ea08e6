/*
 * Serializable holder that wraps one VideoDataBean under the property first.
 */
package com.zy.glb.bean;

import java.io.Serializable;

public class AdditionBean implements Serializable {
    private VideoDataBean first;

    public VideoDataBean getFirst() {
        return first;
    }

    public void setFirst(VideoDataBean first) {
        this.first = first;
    }
}
