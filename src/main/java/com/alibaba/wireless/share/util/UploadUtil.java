/*
 * Shrinks an image file into a JPEG copy in a feedImages cache folder, then uploads that copy with
 * FileUploader under the logged-in member id. uploadImage calls compressImage, wraps the new path
 * and the listener, then starts the asynchronous upload. compressImage gets its target folder from
 * createFeedImageSDCardDir.
 */
package com.alibaba.wireless.share.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.share.model.FileUploader;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadUtil {
    private static class UploadFileWrapper {
        public String url;
        public String path;
        public FileUploader.FileUploadListener listener;
    }

    /**
     * 上传图片到图片服务器
     */
    public static void uploadImage(String imagePath, FileUploader.FileUploadListener listener) {
        // compressImage returns null when the image cannot be decoded or written, and that null is
        // carried on as the path.
        String compressedPath = compressImage(imagePath);
        UploadFileWrapper wrapper = generateUploadFileWrapper(compressedPath, "mtopupload", listener);
        if (wrapper != null) {
            new FileUploader().asyncUpload(
                    "https://upload.example/album/ajax/image_upload_phone.json",
                    LoginStorage.getInstance().getMemberId(),
                    wrapper.path,
                    wrapper.listener);
        }
    }

    /**
     * Fills only path and listener; the url argument is not stored.
     */
    private static UploadFileWrapper generateUploadFileWrapper(String imageFile, String url, final FileUploader.FileUploadListener listener) {
        UploadFileWrapper wrapper = new UploadFileWrapper();
        wrapper.path = imageFile;
        wrapper.listener = listener;
        return wrapper;
    }

    public static String compressImage(String imgPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels, so the
        // bitmap it returns is null.
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, opts);
        float maxH = 1280;
        float maxW = 720;
        int be = 1;
        // 缩放比,用高或者宽其中较大的一个数据进行计算
        int scaleH = 1, scaleW = 1;
        // Ratios against a 720x1280 box, rounded up. A 3000x4000 image gives scaleW 5 (from 4.17)
        // and scaleH 4 (from 3.125), so be is 5, which BitmapFactory may round down to a power of
        // two.
        scaleH = (int) Math.ceil(opts.outHeight / maxH);
        scaleW = (int) Math.ceil(opts.outWidth / maxW);

        // Subsampling happens only when both sides exceed the box. A 1000x1000 image gives scaleW
        // 2 but scaleH 1, so be stays 1 and it is decoded at full size.
        if (scaleH > 1 && scaleW > 1) {
            if (scaleH > scaleW) {
                be = scaleH;
            } else {
                be = scaleW;
            }
        }
        opts.inSampleSize = be;
        opts.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(imgPath, opts);
        if (Global.isDebug()) {
            Log.i("checkFile", "original  " + imgPath);
        }
        if (bitmap == null) {
            return null;
        }
        String basePath = UploadUtil.createFeedImageSDCardDir();
        File file = new File(basePath + "/" + "feed_image" + System.currentTimeMillis() + ".jpg");
        String imageFile = null;
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Re-encodes at JPEG quality 75. The path is returned only when compress reports
            // success, and the bitmap is recycled on every exit after a successful decode.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)) {
                imageFile = file.getAbsolutePath();
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
        return imageFile;
    }

    /**
     * Chooses the external cache when external storage is mounted, otherwise the internal cache,
     * and creates a feedImages subfolder there if needed. Returns the folder path without a
     * trailing separator.
     */
    public static String createFeedImageSDCardDir() {
        String imageSDCardPath = "";
        // 判断SDCard 是否存在
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdCardExist) {
            // 获取根目录
            imageSDCardPath = AppUtil.getApplication().getExternalCacheDir().getPath() + "/feedImages";
            File file = new File(imageSDCardPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            // 获取根目录
            imageSDCardPath = AppUtil.getApplication().getCacheDir().getPath() + "/feedImages";
            File file = new File(imageSDCardPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return imageSDCardPath;
    }

}
