package com.android.zghjb.comment.bean;

import com.android.zghjb.base.BaseBean;

import java.util.List;

public class CommentListBean extends BaseBean {
    private List<CommentBean> list;

    public List<CommentBean> getList() {
        return list;
    }

    public static class CommentBean {
        private String userName;
        private String content;

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }
    }
}
