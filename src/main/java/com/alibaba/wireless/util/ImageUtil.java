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

    public static Bitmap Bytes2Bimap(byte[] bytes) {
        return convertBytesToBitmap(bytes);
    }

    /** The image format named by the data's first bytes: "jpg", "png", "gif", "webp", "bmp", or null. */
    public static String getType(byte[] data) {
        if (data == null || data.length < 12) {
            return null;
        }
        if ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return "jpg";
        }
        if ((data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "png";
        }
        if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return "gif";
        }
        if (data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F' && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P') {
            return "webp";
        }
        if (data[0] == 'B' && data[1] == 'M') {
            return "bmp";
        }
        return null;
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
