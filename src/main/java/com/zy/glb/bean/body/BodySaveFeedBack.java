/*
 * Plain request body with one free-text field, whose length nothing limits here.
 */
package com.zy.glb.bean.body;

/**
 * A feedback text, for user/saveFeedBack.
 */
public class BodySaveFeedBack {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
