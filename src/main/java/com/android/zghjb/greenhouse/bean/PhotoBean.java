package com.android.zghjb.greenhouse.bean;

/**
 * One slot of the publish grid: the local path of a compressed image, empty for the add slot.
 */
public class PhotoBean {
    private String imageurl;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
