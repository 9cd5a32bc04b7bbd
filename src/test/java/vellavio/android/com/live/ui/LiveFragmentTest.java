/*
 * Opens bottom tab 3 through WebViewFragmentTest.tab and checks that it is a LiveFragment listing
 * the live column's articles, 1081 then 1082. Tapping the first row must open its link detail
 * screen, as reported by JsOpenAppHelperTest.opened.
 */
package vellavio.android.com.live.ui;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.R;
import com.android.zghjb.Wait;
import com.android.zghjb.home.adapter.NewsAdapter;
import com.android.zghjb.umeng.JsOpenAppHelperTest;
import com.android.zghjb.web.WebViewFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Test
    public void liveTabListsTheLiveColumnAndOpensAnItem() {
        Fragment live = WebViewFragmentTest.tab(3);
        assertEquals(LiveFragment.class, live.getClass());
        RecyclerView list = live.getView().findViewById(R.id.recycler);
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        Wait.until(() -> !adapter.getData().isEmpty());
        assertEquals(Arrays.asList(1081, 1082), adapter.getData().stream().map(a -> a.getFileID()).collect(Collectors.toList()));
        // Lays the list out by hand at 1080 by 1920 so that child 0 exists to be clicked.
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        assertEquals("NewsLinkDetailsActivity 1081", JsOpenAppHelperTest.opened(live.getActivity()));
    }
}
