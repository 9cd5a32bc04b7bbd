/*
 * Saves a remote image to the device gallery: Glide loads the url as a Bitmap into a one-off
 * target, MediaStore stores it, and a short toast reports the outcome.
 */
package com.android.zghjb.home.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.zghjb.viewutils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class MediaUtils {
    /** Downloads the image and adds it to the gallery, with a toast that tells how it went. */
    public static void saveImage(Context context, String url) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                // The title is made unique with the current time in ms; insertImage returns the
                // new entry's uri, or null when the insert failed, which picks the toast.
                String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "image_" + System.currentTimeMillis(), null);
                ToastUtils.showShort(context, uri == null ? "保存失败" : "已保存到相册");
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                ToastUtils.showShort(context, "保存失败");
            }

            // Nothing keeps the bitmap after it is stored, so there is nothing to release here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
