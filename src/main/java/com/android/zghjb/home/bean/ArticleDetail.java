/*
 * An article's detail response: every Article field plus the request's success flag and message,
 * and the picture set that HomeImagePageAdapter shows page by page.
 */
package com.android.zghjb.home.bean;

import com.android.zghjb.base.Answer;

import java.util.List;

/**
 * 稿件详情：稿件字段加上图集，以及接口是否成功。
 */
public class ArticleDetail extends Article implements Answer {
    private boolean success;
    private String msg;
    private List<ImagesBean> images;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    /**
     * One picture of the set: its address and its caption.
     */
    public static class ImagesBean {
        private String imageUrl;
        private String summary;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSummary() {
            return summary;
        }
    }
}
