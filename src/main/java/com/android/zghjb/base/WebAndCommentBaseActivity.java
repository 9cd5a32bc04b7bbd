package com.android.zghjb.base;

import com.android.zghjb.comment.base.CommentBaseActivity;
import com.just.agentweb.AgentWeb;

/**
 * Base of the article screens whose page is served from the web root, with the comment bar below.
 */
public abstract class WebAndCommentBaseActivity extends CommentBaseActivity {
    /** The page's text zoom steps, in percent; the saved font size is an index into them. */
    protected final int[] allFontSize = {85, 100, 115, 130};

    public abstract AgentWeb getWebView();

    /** The web root's page of the article, for the user (0 when nobody is logged in). */
    protected String getServiceNewsUrl(int articleID, int uid) {
        return getWebUrl() + "/news.html?id=" + articleID + "&uid=" + uid;
    }

    protected void changeDefaultFontSize(int textZoom) {
        getWebView().getWebCreator().getWebView().getSettings().setTextZoom(textZoom);
    }
}
