/*
 * Saves and reads strings as UTF-8 files, one per key, in the ACache folder of the app cache
 * directory. Each get call makes a new instance over the same folder, so instances see each
 * other's data through the files.
 */
package com.android.zghjb.helper.cache;

import android.content.Context;

import com.android.zghjb.utils.Loger;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 文件缓存：每个 key 一个文件，存在应用缓存目录的 ACache 下。
 */
public class ACache {
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        mCacheDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(mCacheDir, key)))) {
            sink.writeUtf8(value);
        } catch (IOException e) {
            // A failed write is only logged; the caller gets no error.
            Loger.e("ACache", "put " + key + ": " + e);
        }
    }

    /** The value stored under key, null when there is none. */
    public String getAsString(String key) {
        try (BufferedSource source = Okio.buffer(Okio.source(new File(mCacheDir, key)))) {
            return source.readUtf8();
        } catch (IOException e) {
            // A missing file also lands here, so null means absent or unreadable.
            return null;
        }
    }
}
