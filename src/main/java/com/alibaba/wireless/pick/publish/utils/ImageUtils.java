package com.alibaba.wireless.pick.publish.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;

/** Shrinks a picture of a post before it is uploaded. */
public class ImageUtils {

    private static final int MAX_SIDE = 1280;

    /**
     * Writes the picture, at most 1280 pixels a side, as a JPEG in the app's cache and returns that
     * file's path; null when the picture can't be read or written.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longest;
            int width = Math.max(1, Math.min(MAX_SIDE, Math.round(bitmap.getWidth() * scale)));
            int height = Math.max(1, Math.min(MAX_SIDE, Math.round(bitmap.getHeight() * scale)));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File out = new File(AppUtil.getApplication().getCacheDir(), "publish_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
