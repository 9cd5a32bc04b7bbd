package com.android.zghjb.greenhouse.bean;

/**
 * One uploaded image of a post, sent in appSaveArticle's "images".
 */
public class ImageBean {
    private String picPath;
    private String description;

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
