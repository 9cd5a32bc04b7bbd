package com.android.zghjb.home.bean;

import java.util.List;

/**
 * 稿件详情：稿件字段加上图集。
 */
public class ArticleDetail extends Article {
    private List<ImagesBean> images;

    public List<ImagesBean> getImages() {
        return images;
    }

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
