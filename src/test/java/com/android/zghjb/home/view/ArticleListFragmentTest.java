/*
 * Robolectric tests that drive the home screen's article lists and the column page against the
 * stub server. They check which articles appear and in what order, and which screen each row
 * opens. They also cover how paging and refreshing reload a list, and how the column page behaves
 * when its request fails or its column is empty. Each test starts from the stub server's data and
 * changes it with add or by editing its JSON arrays. It then waits with Wait.until for the
 * asynchronous loads before asserting, while inherited helpers such as startHome, pageList, ids,
 * rows, open and pull do the screen work.
 */
package com.android.zghjb.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.R;
import com.android.zghjb.Wait;
import com.android.zghjb.home.adapter.NewsAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleListFragmentTest extends NewsScreens {
    /**
     * Starts the home screen and returns the first tab's list only once the video card has
     * appeared; the first test expects that entry last, so its presence is used as the sign that
     * the whole list is there.
     */
    private RecyclerView startHomeList() {
        startHome();
        RecyclerView list = pageList(0);
        Wait.until(() -> ids(list).contains("BannerArticleVideo"));
        return list;
    }

    /**
     * Adds an article to the stub server's data as a JSON literal; between calls only the id, the
     * column and the publish time vary, and the title is fixed.
     */
    private static void addArticle(int fileID, int columnID, String publishTime) {
        add("articles", "{fileID: " + fileID + ", columnID: " + columnID + ", title: '稿件', publishTime: '" + publishTime + "'}");
    }

    @Test
    public void homeListShowsBannerFlipperAndCardsAndEachKindOfArticleOpensItsScreen() {
        RecyclerView list = startHomeList();
        // The list mixes article file ids (integers) with card type names (strings) for the rows
        // that are not single articles.
        assertEquals(Arrays.asList(1003, 1004, 1005, "BannerArticleSpecial", 1006, 1010, "LocalHeadlinesArticle", 1031, "BannerArticleVideo"), ids(list));
        // The flipper in the first row is filled after the list itself, so the test waits for it
        // before reading row 0's text.
        Wait.until(() -> rows(list).get(0).findViewById(R.id.viewflipper) != null);
        List<View> rows = rows(list);
        assertEquals("气象台：本周气温回升", text(rows.get(0), R.id.text_newscontent));
        List<String> opened = new ArrayList<>();
        // The taps cover the banner's first item, the flipper text, plain rows, the card's click
        // area, and the first item inside the nested lists of rows 7 and 9. Each open records the
        // started screen and its article id, compared in the same order below.
        for (View tap : Arrays.asList(firstItem(rows.get(0), R.id.banner_view), rows.get(0).findViewById(R.id.text_newscontent), rows.get(1), rows.get(2), rows.get(3), rows.get(6), rows.get(8),
                rows.get(4).findViewById(R.id.relative_click), firstItem(rows.get(7), R.id.recycler), firstItem(rows.get(9), R.id.recycler))) {
            opened.add(open(home, tap));
        }
        assertEquals(Arrays.asList("NewsDetailsActivity 1001", "NewsDetailsActivity 1006", "ImageActivity 1003", "NewsLinkDetailsActivity 1004", "NewsDetailsActivity 1005",
                "SpecialActivity 1010", "NewsDetailsActivity 1031", "SpecialActivity 1010", "NewsDetailsActivity 1021", "NewsDetailsActivity 1031"), opened);

        addArticle(3000, 10, "2024-03-09 08:00:00");
        // Passing false refreshes the list from the top, whereas the load-more test passes true.
        pull(list, false);
        Wait.until(() -> ids(list).contains("BannerArticleVideo")); // the cards come back one request after another
        // Only the first four entries are compared: after the refresh 1002 leads and the special
        // banner card follows 1004.
        assertEquals(Arrays.asList(1002, 1003, 1004, "BannerArticleSpecial"), ids(list).subList(0, 4));

        // Index 5 is the video tab; its list holds exactly 1031 and 1032, while its banner opens
        // article 1081.
        RecyclerView video = pageList(5);
        Wait.until(() -> ids(video).equals(Arrays.asList(1031, 1032)));
        assertEquals("NewsDetailsActivity 1081", open(home, firstItem(rows(video).get(0), R.id.banner_view)));
    }

    @Test
    public void loadMorePagesTheColumnToItsEndWithoutGapsOrRepeats() {
        // Expected ids start with the home column's articles without the card type names, which
        // are stripped below, followed by each added article in the order it was added.
        List<Object> expected = new ArrayList<>(Arrays.asList(1003, 1004, 1005, 1006, 1010, 1031));
        // Adds 22 articles to column 10 with publish minutes counting down from 59, so each later
        // one is older; with the 6 existing articles that makes 28, more than the 20 rows asked
        // for in one request.
        for (int i = 0; i < 22; i++) {
            addArticle(2000 + i, 10, "2024-01-01 08:" + (59 - i));
            expected.add(2000 + i);
        }
        RecyclerView list = startHomeList();
        pull(list, true);
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("cid=10&rowNumber=20&"))); // 18 rows and the banner's 2 articles, not the 3 cards
        // The second pull loads the rest; the final list must equal expected exactly, so a skipped
        // or repeated article fails the test.
        pull(list, true);
        List<Object> rows = ids(list);
        // Card type names are the only strings in ids, so removing them leaves only article ids to
        // compare.
        rows.removeIf(id -> id instanceof String);
        assertEquals(expected, rows);
    }

    @Test
    public void sourceLabelOpensTheColumnPageWhichFallsBackToItsCacheOrTellsItHasNothing() {
        RecyclerView list = startHomeList();
        // The source label of row 3 opens the column page for that article's column, which is
        // column 20 here.
        rows(list).get(3).findViewById(R.id.text_source).performClick();
        Intent column = shadowOf(home).getNextStartedActivity();
        assertEquals(20, column.getIntExtra("intent_cid", 0));
        // Each columnPage call builds a new ColumnsActivity, so each page makes its own request.
        RecyclerView page = columnPage(column);
        Wait.until(() -> ids(page).equals(Arrays.asList(1005)));

        StubServer.data().getAsJsonArray("columns").remove(7); // column 20: the server now fails its request
        // After the request fails, this second page still shows 1005, which can only come from
        // what the first page stored.
        RecyclerView cached = columnPage(column);
        Wait.until(() -> ids(cached).equals(Arrays.asList(1005)));

        // Column 40 has no articles, so the page shows a single row holding the no-data text.
        add("columns", "{columnID: 40, columnName: '空', parentID: 0}");
        RecyclerView empty = columnPage(new Intent(home, ColumnsActivity.class).putExtra("intent_cid", 40));
        Wait.until(() -> text(rows(empty).get(0), R.id.text).equals(home.getString(R.string.str_no_data)));
    }

    @Test
    public void videoColumnShowsItsOwnArticlesWhenTheLiveOnesFailAndRowsShowTheirPictures() {
        // Adds to column 63 a big-picture link article and a single-picture article; the page must
        // place them after the live entries 1081 and 1082 and before 1031 and 1032.
        add("articles", "{fileID: 3001, columnID: 63, articleType: 3, bigPic: 1, title: '链接', pic1: 'http://image.app.example/pic/1081.jpg', articleUrl: 'http://image.app.example/h5/guide.html', publishTime: '2024-03-09 08:00:00'}");
        add("articles", "{fileID: 3002, columnID: 63, articleType: 1, title: '单图', pic1: 'http://image.app.example/pic/1003a.jpg', publishTime: '2024-03-09 07:00:00'}");
        RecyclerView page = columnPage(new Intent().putExtra("intent_cid", 63));
        Wait.until(() -> ids(page).equals(Arrays.asList(1081, 1082, 3001, 3002, 1031, 1032)));
        View single = rows(page).get(3);
        // Row 3 is the single-picture article 3002: its left picture layout is hidden and its
        // right one is shown.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(single.findViewById(R.id.layout_left).getVisibility(), single.findViewById(R.id.layout_right).getVisibility()));
        NewsAdapter adapter = (NewsAdapter) page.getAdapter();
        BaseViewHolder row = adapter.createViewHolder(page, adapter.getItemViewType(0)); // one row view bound again and again, as scrolling recycles it
        // Binding positions 0, 2 and 0 into the same holder checks that the picture view stays
        // visible when the row switches kinds and comes back; position 0 uses the live image view
        // and the others use the plain image.
        for (int position : new int[]{0, 2, 0}) {
            adapter.bindViewHolder(row, position);
            assertEquals(View.VISIBLE, row.getView(position == 0 ? R.id.image_content_live : R.id.image).getVisibility());
        }

        StubServer.data().getAsJsonArray("columns").get(14).getAsJsonObject().addProperty("columnID", 0); // column 1527: the live request now fails
        // With the live request failing, the page still lists its own articles and the rest,
        // without 1081 and 1082.
        RecyclerView failed = columnPage(new Intent().putExtra("intent_cid", 63));
        Wait.until(() -> ids(failed).equals(Arrays.asList(3001, 3002, 1031, 1032)));
    }

    /**
     * Runs a ColumnsActivity through setup for the given intent and returns its recycler; the
     * activity is not destroyed afterwards.
     */
    private static RecyclerView columnPage(Intent intent) {
        return Robolectric.buildActivity(ColumnsActivity.class, intent).setup().get().findViewById(R.id.recycler);
    }
}
