/*
 * Holds the recommended accounts as a list of ListBean. MediaNewsListAdapter reads each entry's
 * id, name, face and isSubscribed to build the follow card.
 */
package com.android.zghjb.workenum.bean;

import java.util.List;

/**
 * media/recommend: the recommended we-media accounts.
 */
public class MediaListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int mediaID;
        private String mediaName;
        private String mediaFace;
        /**
         * The adapter treats 1 as followed and every other value, including a missing 0, as not
         * followed.
         */
        private int isSubscribed;

        public int getMediaID() {
            return mediaID;
        }

        public String getMediaName() {
            return mediaName;
        }

        public String getMediaFace() {
            return mediaFace;
        }

        public int getIsSubscribed() {
            return isSubscribed;
        }
    }
}
