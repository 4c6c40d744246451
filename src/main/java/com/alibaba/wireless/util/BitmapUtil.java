/*
 * Small bitmap helpers: reading an image file's size without decoding its pixels, writing a bitmap
 * into a folder under the public DCIM directory, and placing a bitmap on a new bitmap of a fixed
 * size. The methods share no state and can be called in any order.
 */
package com.alibaba.wireless.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so no pixel memory is allocated; if decoding fails, both
        // values come back as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }


    public static String saveBitmapFile(Bitmap bitmap,String folder_name) {
        try {
            String dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
            File folderAddress = new File(dcimPath,folder_name);
            if (!folderAddress.exists()) {
                folderAddress.mkdirs();
            }


            String fileType = ".webp";
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.WEBP;
            // Devices at API 23 or below get JPEG instead of WebP; quality 100 is passed in both
            // cases.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
                fileType = ".jpg";
                compressFormat = Bitmap.CompressFormat.JPEG;
            }
            // createTempFile adds a generated part between prefix and suffix, so repeated saves
            // into one folder don't overwrite each other.
            File file = File.createTempFile("ScreenShot", fileType, folderAddress);

            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(compressFormat, 100, out);
            out.flush();
            out.close();

            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Bitmap drawBitmapOnBlankBg(Bitmap bitmap, int dstWidth,int dstHeight){
        // The destination is RGB_565, so any transparency in the source is lost.
        Bitmap bm = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Rect bitmapRect = new Rect(0, 0, width, height);
        int left = 0;
        int top = 0;
        int right = dstWidth;
        int bottom = dstHeight;
        // A smaller side is centered at its own size, while a side that is equal or larger is
        // stretched or shrunk to span the whole destination. Example: a 101x300 source into
        // 200x200 gives left 49 and right 150, so width stays 101, and top 0 and bottom 200, so
        // the height is squeezed.
        if (width < dstWidth) {
            int offset = (dstWidth - width) / 2;
            left = offset;
            right = (dstWidth + width) / 2;
        }
        if (height < dstHeight) {
            int offset = (dstHeight - height) / 2;
            top = offset;
            bottom = (dstHeight + height) / 2;
        }
        Rect outRect = new Rect(left, top, right, bottom);
        canvas.drawBitmap(bitmap, bitmapRect, outRect, null);
        return bm;
    }
}
