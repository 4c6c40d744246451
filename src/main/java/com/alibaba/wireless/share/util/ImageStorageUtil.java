/*
 * Saves an image, given as a base64 data string or as a URL, into a fixed folder under the public
 * DCIM directory. The work runs on a pool thread, the file is registered with MediaStore, and the
 * saved path is posted to a listener through the Handler_ instance. The Uri variants wrap a path
 * listener and turn the path into a FileProvider content Uri with a fixed authority. Exceptions
 * are caught, so on failure the listener is never called.
 */
package com.alibaba.wireless.share.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageStorageUtil {

    public interface OnFileSavePathListener {
        void onFileSave(String path);
    }

    public interface OnFileSaveUriListener {
        void onFileSave(Uri uri);
    }

    private ImageStorageUtil() {

    }

    public static void saveBase64DecodeImage(final Context context, String base64, final OnFileSavePathListener listener) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }

        // The input must split into exactly two parts on commas, as in
        // "data:image/jpeg;base64,payload". Only the part after the comma is decoded, and any
        // other shape returns without a callback.
        String[] split = base64.split(",");
        if (split.length != 2) {
            return;
        }

        final String code = split[1];

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                OutputStream fos = null;

                try {
                    File cameraStoreFile = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), "1688");
                    if (!cameraStoreFile.exists()) {
                        cameraStoreFile.mkdirs();
                    }

                    // createTempFile inserts generated characters between prefix and suffix, so
                    // names stay unique even within one millisecond.
                    final File picFile = File.createTempFile("Share_Screenshot_" + System.currentTimeMillis(),
                        ".jpg", cameraStoreFile);

                    byte[] bytes = Base64.decode(code, Base64.DEFAULT);

                    fos = new FileOutputStream(picFile);
                    fos.write(bytes);
                    fos.flush();

                    // The file is fully written and flushed before it is registered. The Uri
                    // returned by insertToDCIM is not used here.
                    insertToDCIM(context, picFile);
                    if (listener != null) {
                        // The callback is posted, not called directly, so it runs on the handler's
                        // thread rather than on the pool thread.
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFileSave(picFile.getAbsolutePath());
                            }
                        });
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    public static void saveBase64DecodeImage(final Context context, String base64, final OnFileSaveUriListener listener) {
        // The path-to-Uri conversion runs inside the posted callback. getUriForFile succeeds only
        // if the fixed authority matches a provider the app declares and the path lies within that
        // provider's configured roots.
        saveBase64DecodeImage(context, base64, new OnFileSavePathListener() {
            @Override
            public void onFileSave(String path) {
                if (listener != null) {
                    listener.onFileSave(FileProvider.getUriForFile(AppUtil.getApplication(),
                        "com.alibaba.wireless.fileProvider", new File(path)));
                }
            }
        });
    }

    public static void saveUrlImage(final Context context, final String imageUrl, final OnFileSavePathListener listener) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // Any failure, from a bad URL to a write error, is swallowed silently and no
                // callback follows.
                try {
                    URL url = new URL(imageUrl);
                    URLConnection urlConnection = url.openConnection();
                    InputStream inputStream = urlConnection.getInputStream();

                    File cameraStoreFile = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM), "1688");
                    if (!cameraStoreFile.exists()) {
                        cameraStoreFile.mkdirs();
                    }

                    final File picFile = File.createTempFile("Share_Image_" + System.currentTimeMillis(),
                        ".jpg", cameraStoreFile);

                    // Copies the response in 1 KB chunks until read returns -1 at end of stream.
                    // Both streams are closed before the file is registered.
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    OutputStream outputStream = new FileOutputStream(picFile);
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.close();
                    inputStream.close();

                    insertToDCIM(context, picFile);
                    if (listener != null) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFileSave(picFile.getAbsolutePath());
                            }
                        });
                    }
                }catch (Exception e) {
                }

            }
        });
    }

    public static void saveUrlImage(final Context context, final String imageUrl, final OnFileSaveUriListener listener) {
        saveUrlImage(context, imageUrl, new OnFileSavePathListener() {
            @Override
            public void onFileSave(String path) {
                if (listener != null) {
                    listener.onFileSave(FileProvider.getUriForFile(AppUtil.getApplication(),
                        "com.alibaba.wireless.fileProvider", new File(path)));
                }
            }
        });
    }

    /**
     * Looks for a MediaStore row whose DATA column equals the file's absolute path and returns
     * that row's content Uri. If there is none and the file exists, it inserts a row holding only
     * the path. Both branches broadcast a media-scanner request so the file's details get filled
     * in. Null means no row was found and the file is missing.
     */
    private static Uri insertToDCIM(Context context, File file) {
        String filePath = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();

            // A row id of 42, for example, gives the images content Uri with "/42" appended.
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + filePath)));
            return uri;
        }  else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + filePath)));
                return uri;
            }
        }

        return null;
    }
}
