/*
 * Builds a web-link share from a ShareInfoBean's url, title and description and hands it to the
 * share SDK. The instance is a process-wide singleton, so the platform chosen with setPlatform
 * applies to every later share until it is changed or set back to null.
 */
package vellavio.android.com.depends.share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a link through the share SDK: to the platform set last, or through the platform panel
 * when none is set.
 */
public class UmengShareUtils {
    private SHARE_MEDIA mPlatform;

    public static UmengShareUtils getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final UmengShareUtils INSTANCE = new UmengShareUtils();
    }

    public void setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
    }

    public void shareTo(Activity activity, ShareInfoBean bean) {
        UMWeb web = new UMWeb(bean.url);
        web.setTitle(bean.articleTitle);
        web.setDescription(bean.articleDesc);
        ShareAction action = new ShareAction(activity).withMedia(web);
        if (mPlatform != null) {
            action.setPlatform(mPlatform).share();
        } else {
            // With no platform set, the user picks from these four, shown in this order.
            action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA).open();
        }
    }
}
