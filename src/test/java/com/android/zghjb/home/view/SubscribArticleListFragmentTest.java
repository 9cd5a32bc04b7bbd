/*
 * Checks the subscription tab, fifth in the pager. A logged-out user sees one prompt row that
 * opens the login screen. After login, a subscription to column 5281 and the refresh event make
 * the tab list that column's article 1061.
 */
package com.android.zghjb.home.view;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.R;
import com.android.zghjb.TestLogin;
import com.android.zghjb.Wait;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import vellavio.android.com.live.utils.MessageEvent;

@RunWith(RobolectricTestRunner.class)
public class SubscribArticleListFragmentTest extends NewsScreens {
    @Test
    public void subscriptionTabAsksForLoginThenListsTheSubscribedColumns() throws Exception {
        startHome();
        RecyclerView list = pageList(4);
        Wait.until(() -> text(rows(list).get(0), R.id.text).equals("登录后查看订阅内容"));
        assertEquals("LoginActivity", open(home, rows(list).get(0).findViewById(R.id.text)));

        TestLogin.login();
        add("subscriptions", "{uid: 1, cid: 5281}");
        // Login here happens outside the tab's screens, so this event is what makes the tab reload
        // its list.
        EventBus.getDefault().post(new MessageEvent.NotifyMySubColumnsArticles());
        Wait.until(() -> ids(list).equals(Arrays.asList(1061)));
    }
}
