// Stand-in for Luban (top.zibin:Luban 1.1.x), the image compressor; no registry here serves that library.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Scales each image down to at most 1280 px on its long side and writes it as a JPEG (quality 60)
 * into the target directory, off the main thread; results come back on the main thread.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<Object> sources = new ArrayList<>();
        /**
         * This starts at 0, so until ignoreBy is called only empty files are handed back
         * unchanged; Luban's own default is 100 KB.
         */
        private int ignoreBy;
        private String targetDir;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(Uri uri) {
            sources.add(uri);
            return this;
        }

        public Builder load(String path) {
            sources.add(path);
            return this;
        }

        /**
         * Files of this many KB or less that lie on disk are handed back unchanged.
         */
        public Builder ignoreBy(int kb) {
            ignoreBy = kb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            for (Object source : sources) {
                listener.onStart();
                AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                    try {
                        File file = compress(source);
                        main.post(() -> listener.onSuccess(file));
                    } catch (IOException | RuntimeException e) {
                        main.post(() -> listener.onError(e));
                    }
                });
            }
        }

        private File compress(Object source) throws IOException {
            String path = source instanceof Uri ? ((Uri) source).getPath() : (String) source;
            File original = new File(path);
            if (predicate != null && !predicate.apply(path)) {
                return original;
            }
            byte[] data;
            try (InputStream in = source instanceof Uri
                    ? context.getContentResolver().openInputStream((Uri) source) : new FileInputStream(path)) {
                data = readAll(in);
            }
            if (original.isFile() && data.length <= ignoreBy << 10) {
                return original;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (longSide / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            // The EXIF orientation is not read, so a photo stored sideways stays sideways in the
            // output JPEG; Luban turns JPEGs upright first.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + path);
            }
            File target = new File(targetDir, System.nanoTime() + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            }
            bitmap.recycle();
            return target;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
