// Stand-in for the Umeng share SDK's ShareAction (com.umeng.socialize.ShareAction); no registry here serves that SDK.
// share() hands the link as text to the platform's app; open() shows a panel of platforms to pick from.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity mActivity;
    private UMWeb mWeb;
    private SHARE_MEDIA mPlatform;
    private SHARE_MEDIA[] mDisplayList;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(mPlatform.getPackageName())
                .putExtra(Intent.EXTRA_SUBJECT, mWeb.getTitle())
                .putExtra(Intent.EXTRA_TEXT, mWeb.getTitle() + "\n" + mWeb.getDescription() + "\n" + mWeb.toUrl());
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No share listener can be set here, unlike the SDK's setCallback, so the app is told
            // nothing of the outcome; a missing app only shows this toast.
            Toast.makeText(mActivity, "未安装" + mPlatform, Toast.LENGTH_SHORT).show();
        }
    }

    public void open() {
        String[] names = new String[mDisplayList.length];
        for (int i = 0; i < names.length; i++) names[i] = mDisplayList[i].name();
        new AlertDialog.Builder(mActivity)
                .setItems(names, (dialog, which) -> setPlatform(mDisplayList[which]).share())
                .show();
    }
}
