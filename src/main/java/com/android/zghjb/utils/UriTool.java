package com.android.zghjb.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns the Uris that pickers and the camera hand back into local file paths.
 */
public class UriTool {

    /**
     * A bare path (no scheme) becomes a file Uri; any other Uri is returned as it is.
     */
    public static Uri parsePath(Context context, Uri uri) {
        return uri.getScheme() == null ? Uri.fromFile(new File(uri.getPath())) : uri;
    }

    /**
     * The file behind the Uri, or null when it has none on this device.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                case "com.android.providers.media.documents":
                    Uri collection = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    return queryData(context, ContentUris.withAppendedId(collection, Long.parseLong(split[1])));
                default:
                    return null;
            }
        }
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) ? queryData(context, uri) : null;
    }

    private static String queryData(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
