/*
 * Covers the post editor: the checks commit makes before sending, photos picked from the album or
 * the camera, a picked video, and the upload-then-save sequence against the stub server. setUp
 * grants camera and storage permissions and opens the editor for column 200, then waits until its
 * channel list has loaded. Helpers build a logged-in post and feed picker results back through
 * receiveResult. cmsRequests lists the /cmsapi/ calls in order, and the tests compare that list to
 * check how often each photo or video is uploaded before appSaveArticle. failNext forces single
 * failures, and the test registers itself on EventBus to catch the refresh event sent after a
 * successful save.
 */
package com.android.zghjb.greenhouse.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.zghjb.R;
import com.android.zghjb.TestLogin;
import com.android.zghjb.Wait;
import com.android.zghjb.greenhouse.adapter.PhotoAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;
import vellavio.android.com.live.utils.MessageEvent;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {
    /**
     * Set by onRefresh when the editor posts its refresh event after a successful save.
     */
    private boolean refreshed;
    private PublishActivity activity;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        EventBus.getDefault().removeAllStickyEvents();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(PublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("intent_cid", 200)).setup().get();
        // The channel popup needs mColumnsData, so no test starts before it is filled.
        Wait.until(() -> activity.mColumnsData != null);
    }

    /**
     * EventBus calls this on the posting thread, since no threadMode is given; the test registers
     * only around a successful commit.
     */
    @Subscribe
    public void onRefresh(MessageEvent.NotifyWebViewJsRefreshNotify event) {
        refreshed = true;
    }

    private void chooseColumn(int index) {
        // Tapping the popup child at index picks that channel; index 1 is the one the first test
        // checks by name.
        activity.findViewById(R.id.text_select).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(index).performClick();
    }

    private String commit() {
        // Toasts are cleared first, so a null result means commit showed no toast.
        ShadowToast.reset();
        activity.findViewById(R.id.text_commit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> cmsRequests() {
        // The regex keeps the word right after /cmsapi/; for example, ".../cmsapi/uploadFile?x=1"
        // becomes "uploadFile".
        return StubServer.requests().stream().filter(r -> r.contains("/cmsapi/"))
                .map(r -> r.replaceAll(".*/cmsapi/(\\w+).*", "$1")).collect(Collectors.toList());
    }

    @Test
    public void commitChecksLoginColumnTitleAndContentInTurn() throws Exception {
        // Logged out, commit shows no toast at all.
        assertNull(commit());
        TestLogin.login();
        // Each check stops commit at the first missing item: channel, then title, then content.
        assertEquals("请选择频道!!", commit());
        chooseColumn(1);
        assertEquals("生活分享", ((TextView) activity.findViewById(R.id.text_select)).getText().toString());
        assertEquals("请输入标题!!", commit());
        ((EditText) activity.findViewById(R.id.edit_title)).setText("标题");
        assertEquals("请输入内容!!", commit());
        // None of the refused commits reached the server.
        assertTrue(cmsRequests().isEmpty());
    }

    private static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes an all-black JPEG of the given size with ImageIO, which runs on the plain JVM.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private List<String> photos() {
        // Image paths in grid order. The adapter's data has one more entry than the picked photos,
        // so one photo gives a size of 2.
        return ((PhotoAdapter) ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter()).getData().stream()
                .map(p -> p.getImageurl()).collect(Collectors.toList());
    }

    /** Taps the grid slot, then the dialog's entry; returns the picker's or the camera's intent. */
    private Intent pick(int slot, int entry) {
        // Lets the grid lay out so the slot's view holder exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) activity.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(slot).itemView.performClick();
        // entry is the dialog row to tap: layout_file for the album, layout_camera for the camera.
        // The idle then runs the tap so the started-for-result intent is recorded.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Logged in, a post in the first channel with a title and a text. */
    private void writePost() throws Exception {
        TestLogin.login();
        // The first channel, which the saved post later shows as column 201.
        chooseColumn(0);
        ((EditText) activity.findViewById(R.id.edit_title)).setText("我的药圃");
        ((EditText) activity.findViewById(R.id.edit_content)).setText("今天种下了薄荷");
    }

    /** A post in the first channel with one photo picked from the album (compressed to a new file). */
    private void postWithAlbumPhoto() throws Exception {
        writePost();
        Intent album = pick(0, R.id.layout_file);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content uri is backed by a 2000×1500 JPEG registered on the resolver, then
        // returned as the album result.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(2000, 1500)));
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        // Waits for the grid to hold the photo plus its extra entry.
        Wait.until(() -> photos().size() == 2);
    }

    @Test
    public void albumAndCameraPhotosAreUploadedThenThePostIsSavedWithThemInGridOrder() throws Exception {
        postWithAlbumPhoto();
        Intent camera = pick(1, R.id.layout_camera);
        // The camera writes to the uri given in EXTRA_OUTPUT, which must come from the app's
        // camera provider.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zgzyyb.android.cameraProvider", output.getAuthority());
        File shot = new File(activity.getExternalCacheDir(), output.getLastPathSegment());
        // The test writes a 30×40 JPEG into that file in the external cache directory before
        // returning the result.
        Files.write(shot.toPath(), jpeg(30, 40));
        // The camera result carries no data; the app reads the output file it chose itself.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Wait.until(() -> photos().size() == 3);
        // The camera photo takes grid slot 1, after the album photo in slot 0, and keeps the
        // shot's own path.
        assertEquals(shot.getPath(), photos().get(1));

        // Registered only around this commit, so onRefresh sees this save's event.
        EventBus.getDefault().register(this);
        commit();
        Wait.until(activity::isFinishing);
        EventBus.getDefault().unregister(this);
        assertTrue(refreshed);
        // One upload per photo, then a single save.
        assertEquals(List.of("uploadFile", "uploadFile", "appSaveArticle"), cmsRequests());
        JsonArray articles = StubServer.data().getAsJsonArray("articles");
        JsonObject post = articles.get(articles.size() - 1).getAsJsonObject();
        // Column 201 is the first channel, chosen in writePost.
        assertEquals(201, post.get("columnID").getAsInt());
        JsonArray images = post.getAsJsonArray("images");
        // Each saved imageUrl is fetched back and must equal the file at the same grid position,
        // so the images are saved in grid order.
        for (int i = 0; i < 2; i++) {
            String url = images.get(i).getAsJsonObject().get("imageUrl").getAsString();
            byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
            assertArrayEquals(Files.readAllBytes(new File(photos().get(i)).toPath()), served);
        }
    }

    @Test
    public void aFailedUploadSavesNothingAndAPostWithThePhotoRemovedSendsNoImage() throws Exception {
        postWithAlbumPhoto();
        // With the upload failing, the editor toasts the failure and stays open. Only that one
        // upload was tried, and there was no save.
        StubServer.failNext("uploadFile");
        commit();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("上传稿件失败!!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(List.of("uploadFile"), cmsRequests());

        // After the grid settles, layout_close on slot 0 removes the album photo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((RecyclerView) activity.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_close).performClick();
        // With no photo left, the save goes through with an empty images array.
        commit();
        Wait.until(activity::isFinishing);
        JsonArray articles = StubServer.data().getAsJsonArray("articles");
        assertEquals(0, articles.get(articles.size() - 1).getAsJsonObject().getAsJsonArray("images").size());
    }

    @Test
    public void aResubmitAfterAFailedSaveSendsEachPhotoOnceAndADoubleTapSavesOnce() throws Exception {
        postWithAlbumPhoto();
        // The first commit uploads the photo, then fails on the save. The next two commits follow
        // without waiting for each other.
        StubServer.failNext("appSaveArticle");
        commit();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        commit();
        commit();
        Wait.until(() -> activity.isFinishing() && cmsRequests().size() >= 5);
        // The sleep lets any late request from the double tap reach the server, and the final idle
        // runs whatever it posted.
        Thread.sleep(300);
        Wait.until(() -> true);
        // After the failed save, each of the two later commits uploads the one photo again, but
        // only one save follows, and the saved post holds one image.
        assertEquals(List.of("uploadFile", "appSaveArticle", "uploadFile", "uploadFile", "appSaveArticle"), cmsRequests());
        JsonArray articles = StubServer.data().getAsJsonArray("articles");
        assertEquals(1, articles.get(articles.size() - 1).getAsJsonObject().getAsJsonArray("images").size());
    }

    /** Picks a 3 s video through the video tab's file picker (picked null: the file itself). */
    private File pickVideo(Uri picked) throws Exception {
        File clip = new File(activity.getExternalCacheDir(), "clip.mp4");
        // These bytes are what the uploaded video must serve back later; its size and length come
        // from the metadata registered below.
        Files.write(clip.toPath(), "a short video".getBytes());
        String path = clip.getAbsolutePath();
        int[] keys = {MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, MediaMetadataRetriever.METADATA_KEY_DURATION};
        // For this path: width 640, height 480, rotation 0 and a duration of 3000 ms.
        String[] values = {"640", "480", "0", "3000"};
        for (int i = 0; i < keys.length; i++) ShadowMediaMetadataRetriever.addMetadata(path, keys[i], values[i]);
        // A frame at 1,500,000 microseconds, which is halfway through the 3 s clip.
        ShadowMediaMetadataRetriever.addFrame(path, 1500000, Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888));
        // Switches to the video tab, taps the upload slot and chooses the file entry.
        activity.findViewById(R.id.text_take_video).performClick();
        activity.findViewById(R.id.image_upload_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_file).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // With a null argument a file uri for the clip itself is returned; otherwise the given uri
        // is.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked != null ? picked : Uri.fromFile(clip)));
        return clip;
    }

    @Test
    public void aChosenVideoIsUploadedAndSavedWithThePostWhileARemovedOneIsNot() throws Exception {
        writePost();
        pickVideo(null);
        // The video is removed before commit, so the failing save is the only request and nothing
        // is uploaded.
        activity.findViewById(R.id.linear_video).findViewById(R.id.layout_close).performClick();
        StubServer.failNext("appSaveArticle");
        commit();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(List.of("appSaveArticle"), cmsRequests());

        File clip = pickVideo(null);
        // With the video upload failing, the editor toasts the failure and the latest dialog is no
        // longer showing.
        StubServer.failNext("uploadFile");
        commit();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("上传视频失败!!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        commit();
        Wait.until(activity::isFinishing);
        // The retry uploads once more after the failed upload, then saves.
        assertEquals(List.of("appSaveArticle", "uploadFile", "uploadFile", "appSaveArticle"), cmsRequests());
        JsonArray articles = StubServer.data().getAsJsonArray("articles");
        // The saved videoUrl must serve exactly the clip's bytes.
        String url = articles.get(articles.size() - 1).getAsJsonObject().get("videoUrl").getAsString();
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(clip.toPath()), served);
    }

    /** The device's retriever: null for a key the video does not hold (Robolectric's answers "0" for the rotation). */
    @Implements(MediaMetadataRetriever.class)
    public static class DeviceRetriever extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected String extractMetadata(int key) {
            // Only the rotation key answers null; every other key answers as the base shadow does.
            return key == MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION ? null : super.extractMetadata(key);
        }
    }

    @Test
    @Config(shadows = DeviceRetriever.class)
    public void aVideoWithNoFileIsRefusedAndOneWithNoRotationIsTaken() throws Exception {
        // The video slot's remove button, which shows only while a video is chosen.
        View close = activity.findViewById(R.id.linear_video).findViewById(R.id.layout_close);
        ShadowToast.reset();
        // Nothing is registered for this content uri, so the editor cannot read it; it refuses the
        // video with a toast and keeps none.
        pickVideo(Uri.parse("content://com.example.cloud/video/9"));
        assertEquals("无法读取该视频,请重新选择！！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, close.getVisibility());
        // The local file is accepted even though its rotation reads null.
        pickVideo(null);
        assertEquals(View.VISIBLE, close.getVisibility());
    }
}
