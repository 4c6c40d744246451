/*
 * Captures a View into a bitmap and pads it onto a taller white canvas. It can also save a bitmap
 * as a JPEG under external storage. The image is then added to MediaStore, and a media-scan
 * broadcast is posted. Capture uses the drawing cache: it turns the cache on, copies it and turns
 * it off again. toConformBitmap does the padding, and both saveToImage overloads share the same
 * write, insert and broadcast sequence. Saving recycles the bitmaps it works on, even when the
 * write fails.
 */
package com.alibaba.wireless.workbench.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能: 将view转成图片
 * 使用方法: 1. 直接将指定的view转成bitmap
 *          2. 将指定的view绘制到另外一张bitmap(目的地)上面.  方便控制样式，比如可以设定背景颜色.
 */

public class ViewToImageTool {


    /**
     * view 转bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap getViewBitmap(View view) {


        //打开图像缓存
        view.setDrawingCacheEnabled(true);
        //复制绘图缓存
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        //关闭
        view.setDrawingCacheEnabled(false);

        // The cache is copied before it is switched off, and the result is 20% taller than the
        // view with white bands above and below.
        Bitmap bmp = toConformBitmap(Color.WHITE, bitmap);

        return bmp;
    }


    /**
     * @param fileFoot 文件名（不含扩展名）
     * @description - 保存bitmap到sd卡
     */
    public static String saveToImage(Bitmap bitmap, String fileDir, String fileFoot) {
        // The file goes to <external storage>/<fileDir>/<fileFoot>.jpg. Any missing directories
        // are created first.
        String fileName = fileFoot + ".jpg";
        File file;
        String photoUrl = null;
        FileOutputStream outputStream = null;
        try {
            File storageDir = Environment.getExternalStorageDirectory();
            file = new File(storageDir, fileDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            fileName = fileFoot + ".jpg";
            file = new File(file, fileName);

            // An existing file with the same name is deleted, so the new image replaces it.
            if (file.exists()) {
                file.delete();
            }
            outputStream = new FileOutputStream(file);
            // The image is written as a JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            // photoUrl is set only after the write completes. If opening or writing the file
            // fails, the method returns null.
            photoUrl = file.getAbsolutePath();
            // insertImage may throw FileNotFoundException. That is caught below, and by then
            // photoUrl already holds the path on disk, so the path is still returned.
            String insertImagePath = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            if (!TextUtils.isEmpty(insertImagePath)) {
                final String finalInsertImagePath = insertImagePath;
                // The scan broadcast is posted through the Handler_ instance rather than sent
                // directly.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(finalInsertImagePath));
                        AppUtil.getApplication().sendBroadcast(intent);
                    }
                });
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled on every path, so the caller must not draw or reuse it after
            // this call.
            bitmap.recycle();
        }
        return photoUrl;
    }

    /**
     * bitmap保持到指定目录,返回值为文件的绝对路径
     *
     * @param view
     * @param fileDir
     * @param fileFoot
     * @return
     */
    public static String saveToImage(View view, String fileDir, String fileFoot) {

        //打开图像缓存
        view.setDrawingCacheEnabled(true);
        //复制绘图缓存
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        //关闭
        view.setDrawingCacheEnabled(false);

        // The capture is the same as in getViewBitmap. The steps that follow repeat the bitmap
        // overload, but write the padded copy.
        Bitmap bmp = toConformBitmap(Color.WHITE, bitmap);


        //以下是保存bitmap
        String fileName = fileFoot + ".jpg";
        File file;
        String photoUrl = null;
        FileOutputStream outputStream = null;
        try {
            File storageDir = Environment.getExternalStorageDirectory();
            file = new File(storageDir, fileDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            fileName = fileFoot + ".jpg";
            file = new File(file, fileName);

            if (file.exists()) {
                file.delete();
            }
            outputStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            photoUrl = file.getAbsolutePath();
            String insertImagePath = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            if (!TextUtils.isEmpty(insertImagePath)) {
                final String finalInsertImagePath = insertImagePath;
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(finalInsertImagePath));
                        AppUtil.getApplication().sendBroadcast(intent);
                    }
                });
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both the raw capture and the padded copy are recycled, whether the save succeeded or
            // failed.
            bitmap.recycle();
            bmp.recycle();
        }
        return photoUrl;
    }

    /**
     * 转换为最终的Bitmap
     *
     * @param bgColor 背景颜色
     * @param src     原Bitmap
     * @return 最终的Bitmap
     */
    public static Bitmap toConformBitmap(int bgColor, Bitmap src) {
        Paint paint = new Paint();
        paint.setColor(bgColor);
        // The height is 1.2 times the source, truncated. A 100×500 source gives 100×600, drawn at
        // y 50. A height of 101 gives 121 (from 121.2), drawn at y 10.
        Bitmap dst = Bitmap.createBitmap(src.getWidth(), (int) (src.getHeight() * 1.2), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        // The whole destination is filled with bgColor first, so the bands above and below the
        // source show that colour.
        canvas.drawRect(0, 0, dst.getWidth(), dst.getHeight(), paint);
        //将原图src以原位居中绘制到目标图dst中
        canvas.drawBitmap(src, 0, (dst.getHeight() - src.getHeight()) / 2, null);

        canvas.save();
        canvas.restore();
        return dst;
    }


}
