/*
 * Drives the article detail screen end to end against the stub server. Each test opens an article
 * by tapping its row in column 10's list, then feeds the screen's WebView events and link
 * navigations through the shadow WebViewClient and WebChromeClient. It then checks the screens
 * started, the JavaScript evaluated and the records the server stored. Stored records are read
 * back through last, and comment text goes in through send, which fills the latest dialog. Tests
 * that need a user call TestLogin.login before open; the others see the login screen instead.
 */
package com.android.zghjb.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.android.zghjb.R;
import com.android.zghjb.TestLogin;
import com.android.zghjb.Wait;
import com.android.zghjb.greenhouse.view.PublishActivity;
import com.android.zghjb.helper.cache.ACache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailsActivityTest extends Pages {
    /**
     * Joins the named fields of the newest element of a stub-server array with single spaces; for
     * example, content, userID and parentID of the newest comment give "社区医院 1 2". An empty array
     * or a missing field makes this throw rather than return.
     */
    private static String last(String list, String... fields) {
        JsonArray all = StubServer.data().getAsJsonArray(list);
        JsonObject o = all.get(all.size() - 1).getAsJsonObject();
        StringBuilder out = new StringBuilder();
        for (String f : fields) out.append(o.get(f).getAsString()).append(' ');
        return out.toString().trim();
    }

    /**
     * Needs a comment dialog already shown, since it types into the latest dialog's comment box
     * and taps its send view; with no dialog open the lookup fails.
     */
    private static void send(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_comment)).setText(text);
        dialog.findViewById(R.id.text_send).performClick();
    }

    @Test
    public void newsPageLoadsTheArticleRecordsTheReadKeepsTheFontSizeAndShares() throws Exception {
        // Logging in first is what makes the loaded url carry uid=1 and the read get recorded with
        // userID=1.
        TestLogin.login();
        // The font size is cached before the screen opens; with "3" stored, the expected text zoom
        // is 130.
        ACache.get(RuntimeEnvironment.getApplication()).put("detailFontSize", "3");
        NewsDetailsActivity page = open(1001);
        WebView web = web(page);
        assertEquals(WEB + "/news.html?id=1001&uid=1", shadowOf(web).getLastLoadedUrl());
        // Zoom is only checked after progress 100 is reported, so the setting is tied to the load
        // completing.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(130, web.getSettings().getTextZoom());
        // Finishing the page is what sends the read record, and Wait.until polls because that
        // request goes out asynchronously.
        shadowOf(web).getWebViewClient().onPageFinished(web, WEB);
        Wait.until(() -> asked("readArticle?aid=1001&userID=1&"));

        // The fourth scheme, "more", opens a chooser dialog; picking its item 3 is expected to
        // target the same package as the sinaweibo scheme.
        String[] schemes = {"wechat", "sinaweibo", "qq", "more"}, apps = {"com.tencent.mm", "com.sina.weibo", "com.tencent.mobileqq", "com.sina.weibo"};
        for (int i = 0; i < 4; i++) {
            go(web, "share://" + schemes[i]);
            assertEquals("getShareInfo()", shadowOf(web).getLastEvaluatedJavascript());
            // The callback value is a JSON string literal that itself holds JSON, so the screen
            // must unwrap it twice to read title T and description D.
            shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"{\\\"title\\\":\\\"T\\\",\\\"description\\\":\\\"D\\\"}\"");
            if (i == 3) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
            Intent share = shadowOf(page).getNextStartedActivity();
            assertEquals(apps[i], share.getPackage());
            // The shared text is title, description and the article url without its uid parameter,
            // one per line.
            assertEquals("T\nD\n" + WEB + "/news.html?id=1001", share.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void commentAndReplyPostThenThePageIsToldAndFavouriteIsKept() throws Exception {
        TestLogin.login();
        NewsDetailsActivity page = open(1001);
        WebView web = web(page);
        // Article 1001 has two comments in the stub data, and the bar shows that count.
        assertEquals("2", text(page.getWindow().getDecorView(), R.id.text_comment_count));
        page.findViewById(R.id.layout_comment).performClick();
        // Tapping the comment bar runs viewComment() on the page instead of starting a screen.
        assertEquals("viewComment()", shadowOf(web).getLastEvaluatedJavascript());
        // The reply link comes from the served HTML and is re-encoded keeping : / & =, so the
        // screen must decode its query parameters as it would for a tapped link.
        go(web, Uri.encode(link(web, "replycomment://"), ":/&="));
        // The reply dialog's hint names the author of the comment being answered.
        assertEquals("回复 读者小王", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_comment)).getHint().toString());
        send("社区医院");
        // commentSuccess() reaches the page only after the server answers, hence the wait.
        Wait.until(() -> "commentSuccess()".equals(shadowOf(web).getLastEvaluatedJavascript()));
        // The stored reply carries userID 1 and parentID 2, the id of the comment replied to.
        assertEquals("社区医院 1 2", last("comments", "content", "userID", "parentID"));
        page.findViewById(R.id.text_write_comment).performClick();
        send("写得好");
        Wait.until(() -> last("comments", "content").equals("写得好"));
        // A comment written from the bottom bar is top level and is stored with parentID -1.
        assertEquals("-1", last("comments", "parentID"));

        View collect = page.findViewById(R.id.image_collect);
        collect.performClick();
        // The collect icon turns selected only after the favourite request returns, so the test
        // waits on it before reading the server.
        Wait.until(collect::isSelected);
        assertEquals("1 1001", last("favorites", "uid", "aid"));
    }

    @Test
    public void commentReplyAndFavouriteAskForLoginFirst() throws Exception {
        // With no login, each of these entries must lead to LoginActivity.
        NewsDetailsActivity page = open(1001);
        assertEquals("LoginActivity", open(page, page.findViewById(R.id.text_write_comment)));
        assertEquals("LoginActivity", open(page, page.findViewById(R.id.image_collect)));
        started(page, link(web(page), "replycomment://"), LoginActivity.class);
        started(page, link(web(page), "userlogin://"), LoginActivity.class);
        // Neither a comment nor a favourite request may reach the server while logged out.
        assertFalse(asked("submitComment") || asked("favoriteArticle"));
    }

    @Test
    public void paidArticleAsksForLoginThenOrdersAndThePaymentStandInLeavesItUnpaid() throws Exception {
        NewsDetailsActivity page = open(1005);
        WebView web = web(page);
        // Following the pay link while logged out starts the login screen, which the test then
        // builds itself and logs in on.
        started(page, link(web, "pay://"), LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_password)).setText("123456");
        login.findViewById(R.id.checkbox).performClick();
        login.findViewById(R.id.text_login).performClick();
        // After login the article screen asks the server whether payment 1 is paid and, since it
        // is not, shows the dialog holding the text_vx option.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text_vx) != null);
        assertTrue(asked("goodsorder/isPayed?paymentID=1&"));
        // Article 1005 has no audio, so its voice icon stays hidden.
        assertEquals("no voice for this article", View.GONE, page.findViewById(R.id.image_voice).getVisibility());

        ShadowDialog.getLatestDialog().findViewById(R.id.text_vx).performClick();
        // nextIntent waits because the order is created on the server before the payment screen
        // starts.
        Intent pay = nextIntent(page);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        // The payment screen's result code and intent are handed back to the article screen by
        // hand through receiveResult.
        shadowOf(page).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // The stored order has channel wx, goods key article-1005, payment 1 and isPayed still
        // false.
        assertEquals("wx article-1005 1 false", last("orders", "channel", "goodsKey", "paymentID", "isPayed"));
        // The page is still told paySuccess, with a JSON object that starts with userID 1 and ends
        // with the stored order number.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().matches("paySuccess\\('\\{\"userID\":1,.*\"orderNo\":\"" + last("orders", "orderNo") + "\"}'\\)"));
    }

    @Test
    public void pageLinksReachTheirScreens() throws Exception {
        NewsDetailsActivity page = open(1001);
        WebView web = web(page);
        String image = "http://image.app.example/pic/1003a.jpg";
        // An image link carries the image url encoded, and the screen shows it in a dialog rather
        // than a new screen.
        go(web, "imageview://" + Uri.encode(image));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The column link on article 1001's page points to column 10.
        assertEquals(10, started(page, link(web, "viewcolumn://"), ColumnsActivity.class).getIntExtra("intent_cid", 0));
        assertEquals(201, started(page, "uploadphoto://201", PublishActivity.class).getIntExtra("intent_cid", 0));
        // A browser link opens the decoded url in another app, so no screen class is checked, only
        // the data.
        assertEquals(Uri.parse(image), started(page, "browser://" + Uri.encode(image), null).getData());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "uploadphoto://202"); // Android 5 and 6 ask by the url alone
        // The intent is read directly because the string overload was called without going through
        // started.
        assertEquals(202, shadowOf(page).getNextStartedActivity().getIntExtra("intent_cid", 0));
        go(web, "openarticle://1003");
        // Opening article 1003 from the page starts ImageActivity only after a lookup, hence
        // nextIntent waits for it.
        assertEquals(ImageActivity.class.getName(), nextIntent(page).getComponent().getClassName());

        // Another news page on the same host is not intercepted, so the WebView loads it itself.
        assertFalse(go(web, WEB + "/news.html?id=1002"));
        // With the hit test reporting an anchor, a tapped http link opens in LinkWebViewActivity
        // with a time parameter appended.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, WEB));
        assertTrue(started(page, WEB + "/guide.html", LinkWebViewActivity.class).getStringExtra("intent_url").startsWith(WEB + "/guide.html?time="));

        // A link with refresh=1 makes the screen wrap its content in a SmartRefreshLayout.
        Intent refreshing = new Intent(page.getIntent()).putExtra("link", WEB + "/news.html?id=1001&refresh=1");
        assertTrue(Robolectric.buildActivity(NewsDetailsActivity.class, refreshing).setup().get().findViewById(R.id.refreshLayout) instanceof SmartRefreshLayout);
    }

    @Test
    public void videoArticleHasNoVoiceAndItsVideoPlaysInThePlayer() throws Exception {
        NewsDetailsActivity page = open(1031);
        assertEquals(View.GONE, page.findViewById(R.id.image_voice).getVisibility());
        Intent video = started(page, link(web(page), "videoplay://"), PlayerActivity.class);
        assertEquals("http://image.app.example/video/1031.mp4", video.getStringExtra("intent_url"));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, video).setup().get();
        // The player screen passes the same url on to its JzvdStd view.
        assertEquals(video.getStringExtra("intent_url"), ((cn.jzvd.JzvdStd) player.findViewById(R.id.jz_video)).jzDataSource.getCurrentUrl());
    }

    @Test
    public void voiceAsksForTheOverlayPermissionThenPlaysTheArticlesAudio() throws Exception {
        NewsDetailsActivity page = open(1001);
        View voice = page.findViewById(R.id.image_voice);
        // The voice icon appears only once the article's audio is known, so the test waits for it.
        Wait.until(() -> voice.getVisibility() == View.VISIBLE);
        // Without overlay permission, a tap sends the user to the system settings and shows a
        // toast.
        ShadowSettings.setCanDrawOverlays(false);
        voice.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(page).getNextStartedActivity().getAction());
        assertEquals("请在系统权限界面打开悬浮窗权限", ShadowToast.getTextOfLatestToast());

        ShadowSettings.setCanDrawOverlays(true);
        MediaPlayer[] player = new MediaPlayer[1];
        // The listener captures the player the screen creates, and the media info registers a 1000
        // ms clip for the article's audio url so playback can start.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://image.app.example/voice/1001.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The startvoice link from the served page is what starts playback.
        go(web(page), link(web(page), "startvoice://"));
        Wait.until(() -> player[0] != null && player[0].isPlaying());
    }
}
