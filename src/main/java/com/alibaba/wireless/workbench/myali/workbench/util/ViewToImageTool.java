/*
 * Turns a view or bitmap into a JPEG on external storage and registers it in the system gallery.
 * toConformBitmap pads an image with extra height; getViewBitmap and the view overload of
 * saveToImage copy the view's drawing cache and pad it in white. Both saveToImage overloads write
 * fileName.jpg under the given directory, insert it into MediaStore, post a media-scan broadcast,
 * and recycle the bitmaps they handle.
 */
package com.alibaba.wireless.workbench.myali.workbench.util;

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
 *view转化为bitmap的工具类
 */
public class ViewToImageTool {
    /**
     * Draws the bitmap vertically centred on a new bitmap 1.2 times as tall,
     * filled with the given background color.
     */
    public static Bitmap toConformBitmap(int background, Bitmap origin) {
        Paint paint = new Paint();
        paint.setColor(background);
        int widthOrig = origin.getWidth();
        int heightOrig = origin.getHeight();
        int widthNew = widthOrig;
        int heightNew = (int)(heightOrig * 1.2 );
        Bitmap newBitmap = Bitmap.createBitmap(widthNew, heightNew, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawRect(0, 0,newBitmap.getWidth() , newBitmap.getHeight() , paint);
        int left = 0;
        // E.g. a 500-pixel-high image gives a 600-pixel bitmap with top = 50, leaving 50
        // background pixels above and below; truncation can leave no padding for tiny heights (3
        // stays 3).
        int top = (heightNew - heightOrig)/ 2;
        canvas.drawBitmap(origin,left,top, null);
        canvas.save();
        canvas.restore();
        // The origin bitmap is neither changed nor recycled, so the caller still owns it.
        return newBitmap;
    }

    public static Bitmap getViewBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        Bitmap bmp1 = v.getDrawingCache();
        // Copies the cache bitmap so the result outlives disabling the cache on the next line.
        Bitmap bmp = Bitmap.createBitmap(bmp1);
        v.setDrawingCacheEnabled(false);
        bmp = toConformBitmap(Color.WHITE, bmp);
        return bmp;
    }
    /**
     * Returns the file's absolute path, or null if writing failed before the path was set. The
     * bitmap is recycled in the finally block on every outcome, so the caller must not use it
     * afterwards.
     */
    public static String saveToImage(Bitmap bitmap , String directory , String fileName){
        String path = null;
        try {
            File save = new File(Environment.getExternalStorageDirectory() ,directory );
            if (!save.exists()){
                save.mkdirs();
            }
            String fileNameEx = fileName+".jpg";
            File file = new File(save ,fileNameEx );
            if(file.exists()){
                file.delete();      //如有同名文件则删除
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The path is set before the MediaStore insert, so a FileNotFoundException from
            // insertImage still returns the written file's path.
            path = file.getAbsolutePath();
            final String url = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(), file.getAbsolutePath(), fileNameEx, null);
            if (!TextUtils.isEmpty(url)){
                // Runs only when MediaStore returned a non-empty content URI; the broadcast is
                // sent later through Handler_, after this method has returned.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , Uri.parse(url));
                        AppUtil.getApplication().sendBroadcast(intent);
                    }
                });
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            bitmap.recycle();
        }
        return path;
    }

    /**
     * Same steps as the bitmap overload, but it captures the view itself and recycles both the
     * copied cache bitmap and its padded version, neither of which escapes.
     */
    public static String saveToImage(View v , String directory , String fileName){
        String path = null;
        v.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        Bitmap bitmap = toConformBitmap(Color.WHITE, bmp);
        try {
            File save = new File(Environment.getExternalStorageDirectory() ,directory );
            if (!save.exists()){
                save.mkdirs();
            }
            String fileNameEx = fileName+".jpg";
            File file = new File(save ,fileNameEx );
            if(file.exists()){
                file.delete();      //如有同名文件则删除
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            path = file.getAbsolutePath();
            final String url = MediaStore.Images.Media.insertImage(AppUtil.getApplication().getContentResolver(), file.getAbsolutePath(), fileNameEx, null);
            if (!TextUtils.isEmpty(url)){
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE , Uri.parse(url));
                        AppUtil.getApplication().sendBroadcast(intent);
                    }
                });
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            bmp.recycle();
            bitmap.recycle();
        }
        return path;
    }

}
