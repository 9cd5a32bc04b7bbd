/*
 * Checks that a keyword search lists only article 1051, and that tapping its row opens
 * NewsDetailsActivity with that article.
 */
package com.android.zghjb.home.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.R;
import com.android.zghjb.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends NewsScreens {
    @Test
    public void searchListsTheMatchesAndOpensThem() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edit_keyword)).setText("艾灸");
        search.findViewById(R.id.text_search).performClick();
        // The list view exists only after the search runs, so the test waits for the view before
        // waiting on its contents.
        Wait.until(() -> search.findViewById(R.id.recycler) != null);
        RecyclerView list = search.findViewById(R.id.recycler);
        Wait.until(() -> ids(list).equals(Arrays.asList(1051)));
        assertEquals("NewsDetailsActivity 1051", open(search, rows(list).get(0)));
    }
}
