/*
 * Drives the media tab of the home pager against the stub server. It covers the article list and
 * the recommended-accounts card, whose follow buttons sit behind the login screen, and it opens an
 * article and an account from a row. follow() first advances the looper 100 ms, then finds one
 * account's button on the card at adapter position 1, or null while that card is not bound.
 * followText turns that null into an empty string, so Wait.until can keep polling.
 */
package com.android.zghjb.workenum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.zghjb.HomeActivity;
import com.android.zghjb.R;
import com.android.zghjb.TestLogin;
import com.android.zghjb.Wait;
import com.android.zghjb.helper.cache.ACache;
import com.android.zghjb.home.adapter.HomeViewPagerAdapter;
import com.android.zghjb.home.bean.Article;
import com.android.zghjb.home.view.LoginActivity;
import com.android.zghjb.home.view.NewsDetailsActivity;
import com.android.zghjb.workenum.adapter.MediaNewsListAdapter;
import com.android.zghjb.workenum.bean.MediaNewsListBean;
import com.android.zghjb.workenum.view.MediaDetailsActivity;
import com.flyco.tablayout.SlidingTabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WorkerNumberFragmentTest {
    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        EventBus.getDefault().removeAllStickyEvents();
        // Caches the seed config so the home screen builds its tabs from the same data the server
        // holds.
        ACache.get(RuntimeEnvironment.getApplication()).put("cache_config", StubServer.data().getAsJsonObject("config").toString());
    }

    /** The follow button of account i on the recommended-accounts card (row 1); null while the list reloads. */
    private static TextView follow(RecyclerView list, int i) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // findViewHolderForAdapterPosition returns null when the row is not laid out, as happens
        // while the list reloads.
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(1);
        ViewGroup accounts = card == null ? null : card.itemView.findViewById(R.id.layout_accounts);
        return accounts == null ? null : accounts.getChildAt(i).findViewById(R.id.follow);
    }

    private static String followText(RecyclerView list, int i) {
        TextView button = follow(list, i);
        return button == null ? "" : button.getText().toString();
    }

    @Test
    public void mediaTabListsArticlesAndAccountsFollowsBehindTheLoginGateAndOpensArticleAndAccount() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SlidingTabLayout tabs = home.findViewById(R.id.tablayout);
        Wait.until(() -> tabs.getTabCount() > 0);
        int tab = 0;
        while (!"中医说".contentEquals(tabs.getTitleView(tab).getText())) tab++;
        tabs.setCurrentTab(tab);
        WorkerNumberFragment media = (WorkerNumberFragment) ((HomeViewPagerAdapter) ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter()).getItem(tab);
        Wait.until(() -> media.getView() != null);
        RecyclerView list = media.getView().findViewById(R.id.recycler);
        // rows is the adapter's own data list, so the wait sees it fill once the first page
        // arrives.
        List<MediaNewsListBean.ListBean> rows = ((MediaNewsListAdapter) list.getAdapter()).getData();
        Wait.until(() -> rows.size() == 3);
        assertEquals("杏林小记：说说艾灸", rows.get(0).getTitle());
        assertEquals("本草札记：枸杞的吃法", rows.get(2).getTitle());
        assertEquals("关注", followText(list, 0));

        // Before login, a follow tap only opens LoginActivity.
        follow(list, 0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // After login the same tap follows. The button text changes once the card reloads, and
        // only account 0 changes.
        TestLogin.login();
        follow(list, 0).performClick();
        Wait.until(() -> followText(list, 0).equals("已关注"));
        assertEquals("关注", followText(list, 1));
        // A second tap unfollows, leaving the server's follows list empty again.
        follow(list, 0).performClick();
        Wait.until(() -> followText(list, 0).equals("关注"));
        assertEquals(0, StubServer.data().getAsJsonArray("follows").size());

        // Tapping row 0 opens the article detail with an Article extra; in the seed data that
        // row's article has fileID 1051.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        first.performClick();
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1051, ((Article) article.getSerializableExtra("article")).getFileID());
        // Tapping the account name on the same row opens that account's page instead, passing
        // media_id 1.
        first.findViewById(R.id.text_name).performClick();
        Intent account = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaDetailsActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(1, account.getIntExtra("media_id", 0));
    }
}
