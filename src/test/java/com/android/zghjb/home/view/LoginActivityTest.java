/*
 * Robolectric tests of the login flows against the stub server. They cover input checks and a
 * wrong password, login from the user tab, a login passed on to an open web page, third-party
 * login followed by binding a phone, and registering or resetting a password with an SMS code.
 * Screens are opened through open, which records their controllers so tearDown destroys them
 * newest first, and next follows the screen each one starts. The logged-in user is read from
 * ReadApplication after each flow.
 */
package com.android.zghjb.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.zghjb.HomeActivity;
import com.android.zghjb.R;
import com.android.zghjb.ReadApplication;
import com.android.zghjb.Wait;
import com.android.zghjb.user.UserCenterFragment;
import com.android.zghjb.user.view.CollectArticlesActivity;
import com.android.zghjb.usercenter.bean.LoginBean;
import com.android.zghjb.usercenter.view.ForgetPwdActivity;
import com.android.zghjb.usercenter.view.RegistActivity;
import com.android.zghjb.usercenter.view.UserInfoActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Controllers of every screen opened through open, with the newest at index 0.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    @After
    public void tearDown() {
        // Destroying in list order shuts down the newest screen first.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Inserting at the front keeps the newest controller first for tearDown.
        opened.add(0, c);
        return c.get();
    }

    /** Opens the screen the activity asked for last. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test before building the screen if the started activity is not of the expected
        // class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static void fill(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Fills in the phone and password and taps login; the outcome shows up as a toast or as the
     * page finishing.
     */
    private static void submit(LoginActivity login, String phone, String pwd) {
        fill(login, R.id.edt_phone, phone);
        fill(login, R.id.edt_password, pwd);
        login.findViewById(R.id.text_login).performClick();
    }

    /**
     * Ticks the agreement box; without it, login is refused with the rules toast, as the first
     * test checks.
     */
    private static LoginActivity agreed(LoginActivity login) {
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        return login;
    }

    private static LoginBean user() {
        return ReadApplication.getInstance().getUserInfo();
    }

    @Test
    public void inputChecksAndAWrongPasswordAreRefused() {
        LoginActivity login = open(LoginActivity.class, null);
        submit(login, "13800000001", "123456");
        assertEquals(login.getString(R.string.login_allow_user_ruler), ShadowToast.getTextOfLatestToast());
        agreed(login);
        int empty = R.string.END_PHONE_LENTH_ERROR_NO_INFO, length = R.string.END_PHONE_LENTH_ERROR_INFO;
        // Each row holds a phone, a password and the expected message: an empty field gives one
        // message, and a 5-digit phone or a 16-character password gives the length message.
        Object[][] refused = {{"", "123456", empty}, {"13800000001", "", empty}, {"12345", "123456", length}, {"13800000001", "1234567890123456", length}};
        for (Object[] r : refused) {
            submit(login, (String) r[0], (String) r[1]);
            assertEquals(login.getString((int) r[2]), ShadowToast.getTextOfLatestToast());
        }
        // None of the refused inputs reached the server, since no loginEx request was sent.
        assertTrue(StubServer.requests().stream().noneMatch(r -> r.contains("loginEx")));

        // A well-formed but wrong password reaches the server, which refuses it; the page stays
        // open and no user is stored.
        submit(login, "13800000001", "1234567");
        Wait.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(user());
    }

    /** The user tab's entry opens the login page; after login the tab shows the user and opens the lists. */
    @Test
    public void loginFromTheUserTab() {
        HomeActivity home = open(HomeActivity.class, null);
        ((ViewGroup) home.findViewById(R.id.navigation_bottom)).getChildAt(4)
                .findViewById(R.id.ll_navigation_bottom_item_news).performClick();
        // Finds the user tab among the activity's fragments so its views can be read and tapped.
        View tab = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UserCenterFragment).findFirst().get().getView();
        TextView name = tab.findViewById(R.id.text_name);
        assertEquals("登录 / 注册", name.getText().toString());
        // Tapping collect while logged out starts the login page.
        tab.findViewById(R.id.text_collect).performClick();

        LoginActivity login = agreed(next(home, LoginActivity.class));
        submit(login, "13800000001", "123456");
        // The login page finishes once login succeeds, and the tab then shows the stored user's
        // name.
        Wait.until(login::isFinishing);
        assertEquals(1, user().getUid());
        assertEquals("读者小王", name.getText().toString());
        // Once logged in, the same tap opens the collected articles list.
        tab.findViewById(R.id.text_collect).performClick();
        assertEquals(CollectArticlesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The login events reach an open web page that listens: it tells its script who logged in. */
    @Test
    public void loginReachesTheOpenWebPage() {
        LinkWebViewActivity page = open(LinkWebViewActivity.class,
                new Intent().putExtra("intent_url", "http://image.app.example/h5/guide.html"));
        // The web view is the first child of the content layout.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.layout_content_web)).getChildAt(0);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> Uri.parse("userlogin://")));
        LoginActivity login = agreed(next(page, LoginActivity.class));
        submit(login, "13800000001", "123456");
        Wait.until(login::isFinishing);
        // After login, the page evaluates a loginSuccess call whose JSON carries the user id.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("loginSuccess(") && js.contains("\"userID\":1"));
    }

    /** The platform's consent logs in by loginByOtherEx (also after a refused password); with no phone the user info page opens to bind one. */
    @Test
    public void thirdPartyLoginWithoutAPhoneOpensUserInfo() {
        LoginActivity login = agreed(open(LoginActivity.class, null));
        // A refused password comes first, so the third-party login is checked after a failure.
        submit(login, "13800000001", "1234567");
        Wait.until(() -> ShadowToast.shownToastCount() > 0);
        // Tapping the third-party login shows a consent dialog, and its positive button completes
        // the login.
        login.findViewById(R.id.layout_login_wx).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(login::isFinishing);
        // The server's third user record must have loginType 3 and the same uid as the stored
        // user.
        JsonObject server = StubServer.data().getAsJsonArray("users").get(2).getAsJsonObject();
        assertEquals(3, server.get("loginType").getAsInt());
        assertEquals(server.get("uid").getAsInt(), user().getUid());

        // This account has no phone, so the login page starts the user info page next.
        UserInfoActivity info = next(login, UserInfoActivity.class);
        // Waits until the name field shows the stored nickname before editing the form.
        Wait.until(() -> user().getNickName().equals(((TextView) info.findViewById(R.id.edt_name)).getText().toString()));
        fill(info, R.id.edt_phone, "13900000008");
        info.findViewById(R.id.text_submit).performClick();
        Wait.until(info::isFinishing);
        assertEquals("13900000008", user().getMobile());
        // The submitted phone is stored both in the app's user and in the server's record.
        assertEquals("13900000008", server.get("mobile").getAsString());
    }

    /** Fills a page that asks for an SMS code (the code the server sent) and a password, then the login page logs in. */
    private void bySms(int link, Class<? extends RegistActivity> type, String phone, String pwd) {
        LoginActivity login = open(LoginActivity.class, null);
        // link is the id of the login page's register or forgot-password link.
        login.findViewById(link).performClick();
        RegistActivity page = next(login, type);
        fill(page, R.id.edt_phone, phone);
        page.findViewById(R.id.text_get_code).performClick();
        // The code is read from the stub server once the request for it has arrived.
        Wait.until(() -> StubServer.smsCode(phone) != null);
        fill(page, R.id.edt_code, StubServer.smsCode(phone));
        fill(page, R.id.edt_password, pwd);
        page.findViewById(R.id.text_submit).performClick();
        // Submitting closes the SMS page and the login page finishes too, and the user is then
        // stored with the given phone.
        Wait.until(login::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals(phone, user().getMobile());
    }

    @Test
    public void registerLogsTheNewUserIn() {
        bySms(R.id.text_regist, RegistActivity.class, "13900000009", "abc123");
        // Registering creates user 3, who is then logged in.
        assertEquals(3, user().getUid());
    }

    @Test
    public void newPasswordLogsTheUserIn() {
        bySms(R.id.text_forget_password, ForgetPwdActivity.class, "13800000002", "newpass");
        // The reset password belongs to the existing user 2, who is then logged in.
        assertEquals(2, user().getUid());
    }
}
