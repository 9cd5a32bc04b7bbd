/*
 * Checks that the recommend tab, second in the pager, lists exactly ten articles in this fixed
 * order, the ten most read in the stub data.
 */
package com.android.zghjb.home.view;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecommendArticleListFragmentTest extends NewsScreens {
    @Test
    public void recommendTabListsTheTenMostReadArticles() {
        startHome();
        RecyclerView list = pageList(1);
        Wait.until(() -> ids(list).size() == 10);
        assertEquals(Arrays.asList(1031, 1001, 1002, 1003, 1005, 1032, 1051, 1004, 1052, 1021), ids(list));
    }
}
