/*
 * Posts a comment to an article and fetches its newest comments, each response going straight to
 * the callback without RequestObserver.checked.
 */
package com.android.zghjb.home.present;

import com.android.zghjb.comment.bean.CommentListBean;
import com.android.zghjb.comment.bean.SubmitCommentBean;
import com.android.zghjb.network.HttpService;

import vellavio.android.com.live.present.RequestCallback;

/**
 * 文章评论：发表评论，最新评论
 */
public class CommentPresent {
    /** parentID is the comment replied to, -1 for none. */
    public void submitComment(int sid, int rootID, int type, int parentID, int userID, String userName, String content, RequestCallback<SubmitCommentBean> callback) {
        RequestObserver.request(HttpService.getInstance().getApiService().postComment(sid, rootID, type, parentID, userID, userName, content), callback);
    }

    /** The first page of the newest comments. */
    public void getComments(int rootID, int type, RequestCallback<CommentListBean> callback) {
        // Both paging arguments are fixed at 0, so each call sends the same request and later
        // pages cannot be asked for through this class.
        RequestObserver.request(HttpService.getInstance().getApiService().getCommentList(rootID, type, 0, 0), callback);
    }
}
