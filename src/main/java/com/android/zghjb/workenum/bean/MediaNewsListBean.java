/*
 * Holds one page of articles. Each ListBean is a MultiItemEntity, so its itemType decides which
 * layout MediaNewsListAdapter inflates for it.
 */
package com.android.zghjb.workenum.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * media/articles: one page of we-media articles.
 */
public class MediaNewsListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * An article row (item type 0); WeMediaRecommendBean is the recommended-accounts card (type 1).
     */
    public static class ListBean implements MultiItemEntity {
        private int articleID;
        private String title;
        /**
         * When empty or null, the adapter hides the row's picture.
         */
        private String pic1;
        private String publishTime;
        /**
         * The adapter uses this id to open the media's page from the row, and mediaName and
         * mediaFace to fill its name and avatar.
         */
        private int mediaID;
        private String mediaName;
        private String mediaFace;
        /**
         * Defaults to 0, which the adapter maps to the article layout; setItemType(1) makes it use
         * the recommendation layout instead.
         */
        private int itemType;

        public int getArticleID() {
            return articleID;
        }

        public String getTitle() {
            return title;
        }

        public String getPic1() {
            return pic1;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public int getMediaID() {
            return mediaID;
        }

        public String getMediaName() {
            return mediaName;
        }

        public String getMediaFace() {
            return mediaFace;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
