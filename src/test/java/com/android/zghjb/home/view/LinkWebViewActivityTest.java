/*
 * Robolectric test that opens the web page from the login page's protocol link and checks how the
 * page routes the links it is given. Column, upload and pay schemes start native screens, and a
 * plain web address starts another web page with a time parameter appended.
 */
package com.android.zghjb.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.zghjb.R;
import com.android.zghjb.greenhouse.view.PublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkWebViewActivityTest extends Pages {
    @Test
    public void webPageOpensFromTheLoginPagesProtocolLinkAndEveryOtherLinkOpensAnotherWebPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_protocol_html).performClick();
        LinkWebViewActivity page = next(login);
        // The protocol page loads with uid=0 because no user is logged in.
        assertEquals(WEB + "/protocol.html?uid=0", shadowOf(web(page)).getLastLoadedUrl());
        assertEquals(10, started(page, "viewcolumn://10", ColumnsActivity.class).getIntExtra("intent_cid", 0));
        assertEquals(201, started(page, "uploadphoto://201", PublishActivity.class).getIntExtra("intent_cid", 0));
        // For the pay link only the started screen is checked, not its extras.
        started(page, "pay://{}", LoginActivity.class);
        String next = started(page, WEB + "/privacy.html", LinkWebViewActivity.class).getStringExtra("intent_url");
        // The address is passed as the assertion message so that a failure shows it.
        assertTrue(next, next.startsWith(WEB + "/privacy.html?time="));
    }
}
