/*
 * Robolectric tests of the home screen's tab strip and its column editor, run against the stub
 * server's columns list. They check that each server column becomes a tab whose page class follows
 * the column's kind, and that reordering in the drawer editor or in CustomColumnActivity rebuilds
 * the tabs. They also check that a saved order survives later server changes and a failed request,
 * and that the city tab follows the choice made in its popup. Tests edit the JSON array from
 * serverColumns, restart the home screen with startHome and wait for the tab titles before
 * asserting.
 */
package com.android.zghjb.home.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.HomeActivity;
import com.android.zghjb.R;
import com.android.zghjb.Wait;
import com.android.zghjb.helper.cache.ACache;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends NewsScreens {
    @Test
    public void tabsGetOnePagePerColumnKindAndTheSearchAndEpaperLinks() {
        View view = startHome();
        // Waits for seven tab titles; the loop then collects each page's fragment class name in
        // tab order.
        Wait.until(() -> tabTitles().equals(Arrays.asList("要闻", "推荐", "孝义", "中医说", "订阅", "视频", "健康")));
        StringBuilder kinds = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            kinds.append(page(i).getClass().getSimpleName()).append(' ');
        }
        // Columns of the same kind share a fragment class: tabs 0, 5 and 6 all use
        // ArticleListFragment.
        assertEquals("ArticleListFragment RecommendArticleListFragment SearchKeyWordFragment WorkerNumberFragment SubscribArticleListFragment "
                + "ArticleListFragment ArticleListFragment ", kinds.toString());
        assertEquals("SearchActivity", open(home, view.findViewById(R.id.image_search)));
        view.findViewById(R.id.text_digitalreports).performClick();
        // The e-paper link starts a new screen and carries its address in the intent_url extra.
        assertEquals("http://image.app.example/h5/epaper.html?id=1", shadowOf(home).getNextStartedActivity().getStringExtra("intent_url"));
    }

    @Test
    public void drawerEditorOpensATabAndItsNewOrderRebuildsTheTabs() throws Exception {
        // Removing the home column makes the columns request fail, so the activity shows a toast;
        // the element is put back once the editor intent has been captured.
        JsonElement root = serverColumns().remove(0);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Wait.until(() -> ShadowToast.shownToastCount() > 0);
        home.findViewById(R.id.text_customcolumn).performClick(); // shown until the columns arrive
        // This intent is kept and used later to build CustomColumnActivity once the columns exist.
        Intent editorPage = shadowOf(home).getNextStartedActivity();
        serverColumns().add(root);

        startHome();
        List<View> rows = rows(editor());
        assertEquals("本地", text(rows.get(2), R.id.text_columnname));
        // Tapping editor row 5 selects tab 5, so the editor's row order matches the tab order.
        rows.get(5).performClick();
        assertEquals(5, tabs.getCurrentTab());

        // Dragging row 1 to position 0 moves the second column to the front; the drawer is then
        // opened and closed before the tabs are read.
        drag(editor(), 1, 0);
        closeDrawer();
        assertEquals("推荐", tabTitles().get(0));
        assertEquals(RecommendArticleListFragment.class, page(0).getClass());

        // The editor page built from the saved intent already shows the new order, with the moved
        // column first.
        ActivityController<CustomColumnActivity> page = Robolectric.buildActivity(CustomColumnActivity.class, editorPage).setup();
        RecyclerView list = page.get().findViewById(R.id.recycler);
        assertEquals("推荐", text(rows(list).get(0), R.id.text_columnname));
        drag(list, 6, 0);
        page.pause().stop().destroy();
        // After the editor page is destroyed, the tabs show the column dragged from row 6 first,
        // followed by the earlier order.
        assertEquals(Arrays.asList("健康", "推荐", "要闻"), tabTitles().subList(0, 3));
    }

    @Test
    public void savedOrderOutlivesAChangedServerListAndAFailedOne() throws Exception {
        startHome();
        // Moves the last tab to the front and saves that order. The server then gains a column
        // under parent 1, and the column at index 4 leaves the home column by getting parentID 0.
        drag(editor(), 6, 0);
        closeDrawer();
        add("columns", "{columnID: 21, columnName: '科普', parentID: 1}");
        serverColumns().get(4).getAsJsonObject().addProperty("parentID", 0);
        startHome();
        // The saved order is kept for the columns that remain, the removed column is gone, and the
        // new one is appended at the end.
        List<String> kept = Arrays.asList("健康", "要闻", "推荐", "孝义", "订阅", "视频", "科普");
        Wait.until(() -> tabTitles().equals(kept));

        serverColumns().remove(0); // the server now fails the columns request
        startHome();
        // With the request failing, the tabs come from the saved order unchanged.
        Wait.until(() -> tabTitles().equals(kept));

        List<Throwable> crashes = new ArrayList<>();
        // The error handler collects errors that RxJava would otherwise throw, so the test can
        // assert that there were none.
        RxJavaPlugins.setErrorHandler(crashes::add);
        serverColumns().add(JsonParser.parseString("{columnID: 1, columnName: '首页', parentID: 0}")); // back, with no columns under it
        // Moves every child of the home column to the top level, leaving the home column with an
        // empty list.
        for (JsonElement c : serverColumns()) {
            if (c.getAsJsonObject().get("parentID").getAsInt() == 1) c.getAsJsonObject().addProperty("parentID", 0);
        }
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits for either a crash or the cache entry for column 1 holding an empty columns array;
        // the handler is reset before asserting so later tests are unaffected.
        Wait.until(() -> !crashes.isEmpty() || ACache.get(RuntimeEnvironment.getApplication()).getAsString("file_name_column_cache_1").contains("\"columns\":[]"));
        RxJavaPlugins.reset();
        assertEquals(List.of(), crashes);
    }

    @Test
    public void cityTabShowsTheFirstCityThenTheOneChosenInThePopup() {
        List<Throwable> crashes = new ArrayList<>(); // what a device's main thread would die of
        RxJavaPlugins.setErrorHandler(crashes::add);
        StubServer.failNext("getSiteConfig"); // the city list is refused once: the tab waits, and a tap asks again
        startHome();
        // Index 2 is the city tab, whose list holds the chosen city's articles.
        RecyclerView list = pageList(2);
        Wait.until(() -> StubServer.requests().stream().anyMatch(r -> r.contains("getSiteConfig")));
        ((View) tabs.getTitleView(2).getParent()).performClick();
        // After the tap, the first city's list shows 1021 and the tab takes that city's name.
        Wait.until(() -> ids(list).equals(Arrays.asList(1021)));
        RxJavaPlugins.reset();
        assertEquals(List.of(), crashes);
        assertEquals("孝义", tabTitles().get(2));
        // The popup's content is a ListView of city names; choosing item 1 switches the list to
        // 1022 and renames the tab.
        ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("孝义 汾阳", cities.getAdapter().getItem(0) + " " + cities.getAdapter().getItem(1));
        cities.performItemClick(null, 1, 1);
        Wait.until(() -> ids(list).equals(Arrays.asList(1022)));
        assertEquals("汾阳", tabTitles().get(2));
    }

    /** The server's columns; the first is the home column whose list HomeFragment asks for. */
    private static JsonArray serverColumns() {
        return StubServer.data().getAsJsonArray("columns");
    }

    /**
     * The editor is the view of the fragment placed in the home activity's framelayout.
     */
    private RecyclerView editor() {
        return home.getSupportFragmentManager().findFragmentById(R.id.framelayout).getView().findViewById(R.id.recycler);
    }

    /** A long-press drag in the editor: the row passes its neighbours one by one (through the editor's ItemTouchHelper callback). */
    private static void drag(RecyclerView editor, int from, int to) throws ReflectiveOperationException {
        // ItemTouchHelper keeps its callback in a private field, so it is read by reflection from
        // the helper found as the recycler's first item decoration.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(editor.getItemDecorationAt(0));
        // Steps one position at a time toward to, swapping the row at i with its neighbour; for
        // example, from 6 to 0 makes six onMove calls, 6→5 down to 1→0. rows(editor) is called at
        // each step, before the holders are looked up.
        for (int i = from, step = Integer.signum(to - from); i != to; i += step) {
            rows(editor);
            callback.onMove(editor, editor.findViewHolderForAdapterPosition(i), editor.findViewHolderForAdapterPosition(i + step));
        }
    }

    /**
     * Opens and then closes the left drawer without animation, so the close takes effect at once.
     */
    private void closeDrawer() {
        DrawerLayout layout = home.findViewById(R.id.drawer_layout);
        layout.openDrawer(Gravity.LEFT, false);
        layout.closeDrawer(Gravity.LEFT, false);
    }
}
