/*
 * Wraps one page as a list under data, which is null until set.
 */
package com.zy.glb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments.
 */
public class QueryCommentBean implements Serializable {
    private List<CommentDataBean> data;

    public List<CommentDataBean> getData() {
        return data;
    }

    public void setData(List<CommentDataBean> data) {
        this.data = data;
    }
}
