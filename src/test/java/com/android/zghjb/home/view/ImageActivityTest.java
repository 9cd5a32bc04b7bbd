/*
 * Robolectric tests of the picture-set screen against the stub server. The first test logs in,
 * opens article 1003 and checks the title, counter and caption as pages change. It then checks
 * saving to the gallery, the share text and the comment list. The second test opens a set with an
 * empty images array and checks that nothing crashes and that sharing shows no dialog.
 */
package com.android.zghjb.home.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.android.zghjb.R;
import com.android.zghjb.TestLogin;
import com.android.zghjb.Wait;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest extends Pages {
    @Test
    public void pictureSetShowsEachImageWithItsCounterAndTextThenSavesSharesAndListsItsComments() throws Exception {
        // Logging in first makes the read request carry userID=1, which is checked below.
        TestLogin.login();
        ImageActivity page = open(1003);
        View screen = page.getWindow().getDecorView();
        // The counter is filled only after the article loads, so non-empty counter text marks the
        // screen as ready.
        Wait.until(() -> text(screen, R.id.tv_num).length() > 0);
        assertEquals("图说：药圃里的春天 1/3 金银花抽出新芽。", text(screen, R.id.tv_title) + " " + text(screen, R.id.tv_num) + " " + text(screen, R.id.tv_desc));
        Wait.until(() -> asked("readArticle?aid=1003&userID=1&"));
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Turning to the second page updates the counter and the caption, while the title stays
        // the same.
        assertEquals("2/3 工人在翻土。", text(screen, R.id.tv_num) + " " + text(screen, R.id.tv_desc));

        // A fake media provider and the granted storage permissions let saving the current picture
        // succeed, which ends in the saved toast.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        page.findViewById(R.id.iv_down).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.linear_share).performClick();
        // Item 0 of the share dialog starts a share intent whose text joins the title, the current
        // page's caption and the article's web address, each on its own line.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals("图说：药圃里的春天\n工人在翻土。\n" + WEB + "/news.html?id=1003", share.getStringExtra(Intent.EXTRA_TEXT));

        // The comment is added after the page has opened, so the list must come from a request
        // made when the comment control is tapped.
        add("comments", "{commentID: 3, rootID: 1003, type: 0, parentID: 0, userID: 2, userName: '老李', content: '拍得真好', countPraise: 5}");
        page.findViewById(R.id.layout_comment).performClick();
        // The comments dialog holds a ListView as the first child of its custom container.
        ListAdapter comments = ((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0)).getAdapter();
        // Keeps waiting at least 500 ms after the list first fills, so any later load has time to
        // change the count before it is checked.
        long settled = System.currentTimeMillis() + 500;
        Wait.until(() -> !comments.isEmpty() && System.currentTimeMillis() > settled);
        assertEquals(1, comments.getCount());
        assertEquals("老李：拍得真好", comments.getItem(0));
    }

    @Test
    public void pictureSetWithoutImagesOpensAndHasNothingToShare() throws Exception {
        List<Throwable> crashes = new ArrayList<>(); // what a device's main thread would die of
        RxJavaPlugins.setErrorHandler(crashes::add);
        // An empty images array gives a picture set with no pictures.
        add("articles", "{fileID: 3003, columnID: 10, articleType: 1, title: '空图集', publishTime: '2024-03-09 08:00:00', images: []}");
        ImageActivity page = open(3003);
        Wait.until(() -> text(page.getWindow().getDecorView(), R.id.tv_title).length() > 0);
        RxJavaPlugins.reset();
        assertEquals(List.of(), crashes);
        page.findViewById(R.id.linear_share).performClick();
        // With nothing to share, tapping share opens no dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
