/*
 * Holds one media's detail as a nested MediaBean, read through getters only. Fields missing from
 * the response keep their defaults: null for the text fields, 0 for the counts.
 */
package com.android.zghjb.workenum.bean;

/**
 * media/detail: one we-media account, with whether the user follows it.
 */
public class MediaDetailBean {
    /**
     * Null when the response carried no media object, so callers must check it before reading
     * fields.
     */
    private MediaBean media;

    public MediaBean getMedia() {
        return media;
    }

    public static class MediaBean {
        private String mediaName;
        private String description;
        /**
         * An int, so a missing count reads as 0 and cannot be told apart from a real zero.
         */
        private int fansCount;
        private String mediaFace;
        private String shortDescription;
        private int isSubscribed;

        public String getMediaName() {
            return mediaName;
        }

        public String getDescription() {
            return description;
        }

        public int getFansCount() {
            return fansCount;
        }

        public String getMediaFace() {
            return mediaFace;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        public int getIsSubscribed() {
            return isSubscribed;
        }
    }
}
