package vellavio.android.com.depends.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public class VideoUtils {

    public static VideoUtils getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final VideoUtils INSTANCE = new VideoUtils();
    }

    /**
     * A frame of the video scaled and cropped to width x height; null when no frame can be read.
     * kind is a MediaStore.Video.Thumbnails kind (MINI_KIND or FULL_SCREEN_KIND).
     */
    public Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
