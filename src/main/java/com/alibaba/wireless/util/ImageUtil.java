package com.alibaba.wireless.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

/**
 * Bitmap helpers: decoding bytes and resources, and scaling.
 */
public class ImageUtil {

    public static Bitmap convertBytesToBitmap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** A resource's bitmap, held softly so memory pressure can take it back. */
    public static SoftReference<Bitmap> getLocalBitmap(Context context, int resId) {
        return new SoftReference<>(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    public static SoftReference<Drawable> getDrawable(Context context, int resId) {
        return new SoftReference<>(context.getResources().getDrawable(resId));
    }

    /** The bitmap stretched to exactly width x height. */
    public static Bitmap scaleToSize(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bitmap scaled by one factor so that it fits within width x height, keeping its proportions. */
    public static Bitmap scaleToSizeOrign(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
