/*
 * Checks a special-topic screen, article 1010, which shows its groups and one list holding, per
 * group, a title row, the group's articles and a load-more row. Twenty-one extra articles in
 * column 301 push the first group past one page, so its load-more row can be tried.
 */
package com.android.zghjb.home.view;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.R;
import com.android.zghjb.Wait;
import com.android.zghjb.home.adapter.SpecialGroupAdapter;
import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpecialActivityTest extends Pages {
    @Test
    public void specialShowsEachGroupWithItsArticlesAndLoadsMoreIntoThatGroup() throws Exception {
        for (int i = 1; i <= 21; i++) {
            // Publish times rise with i, so newest first puts 2021 right after 1041 and leaves
            // 2002 and 2001 for the next page.
            StubServer.data().getAsJsonArray("articles").add(JsonParser.parseString(
                    "{fileID:" + (2000 + i) + ",columnID:301,articleType:0,title:'饮食" + i + "',publishTime:'2024-01-01 00:00:" + (10 + i) + "'}"));
        }
        SpecialActivity page = open(1010);
        SpecialGroupAdapter groups = (SpecialGroupAdapter) ((RecyclerView) page.findViewById(R.id.recycler_group)).getAdapter();
        RecyclerView rows = page.findViewById(R.id.recycler);
        // the count is 24 also while the second group waits for its articles
        Wait.until(() -> ids(rows).contains(1043));
        assertEquals("饮食 运动", groups.getItem(0).getColumnName() + " " + groups.getItem(1).getColumnName());
        assertEquals(Arrays.asList("SpecialTitleArticle", 1041, 2021), ids(rows).subList(0, 3));
        // Rows 20 to 23: the first group's first page ends at 2003, followed by its load-more row
        // and the second group's title and article.
        assertEquals(Arrays.asList(2003, "SpecialLoadMoreArticle", "SpecialTitleArticle", 1043), ids(rows).subList(20, 24));

        rows(rows).get(21).findViewById(R.id.text_loadmore).performClick();
        // Loading more puts the remaining two articles into the first group and drops its
        // load-more row, so 24 rows become 25.
        Wait.until(() -> rows.getAdapter().getItemCount() == 25);
        assertEquals(Arrays.asList(2002, 2001, "SpecialTitleArticle", 1043), ids(rows).subList(21, 25));
    }
}
