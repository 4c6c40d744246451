/*
 * Watches the external image media store and reports new screenshots to the subclass through
 * onEvent. startWatching registers an inner ContentObserver on the external images URI including
 * descendants, and stopWatching unregisters it. Each change to a single image row requests storage
 * permission and, once granted, queries that row and filters on folder name, age and repeats
 * before calling onEvent(256, path). A static flag allows only one permission request at a time
 * across all instances.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatview;

import android.Manifest;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;

import java.io.File;
import java.text.SimpleDateFormat;

public abstract class FileContentObserver {

    private static final String TAG = "FeedbackMgr_Observer";

    private ContentResolver mContentResolver;
    /**
     * Shared by every instance; set when a permission task starts and cleared when it finishes or
     * is denied, and changes arriving meanwhile are dropped.
     */
    private static boolean hasShowWindow = false;

    public FileContentObserver() {
        // FeedbackMgr must already hold a context when an observer is created.
        mContentResolver = FeedbackMgr.getInstance().getContext().getContentResolver();
    }


    public void startWatching() {
        // true delivers changes to descendant URIs, such as one image's row, and not only to the
        // collection URI.
        mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mInnerObserver);
    }


    public void stopWatching() {
        mContentResolver.unregisterContentObserver(mInnerObserver);
    }

    /**
     * Built with no Handler, so onChange is not posted to any Looper.
     */
    private ContentObserver mInnerObserver = new ContentObserver(null) {

        // Path last reported by this instance, used to skip a second notification for the same
        // file.
        private String lastPath;

        @Override
        public void onChange(final boolean selfChange, final Uri uri) {
            super.onChange(selfChange, uri);
            Log.d("FileContentObserver", "onChange" + "\t" + "selfChange:" + selfChange + "\t" + "uri:" + uri);
            // A URI ending in images/media names the whole collection rather than one image, so
            // there is no single row to read.
            if (uri == null || uri.toString().endsWith("images/media")) {
                return;
            }
            String permissionDialogMessage = "截屏反馈功能需要使用外部存储权限";
            // The permission dialog text depends on the app's package name.
            if (AppUtil.getPackageName().equals("com.alibaba.mro")) {
                permissionDialogMessage = "截屏反馈功能需要使用外部存储权限";
            } else if (AppUtil.getPackageName().equals("com.alibaba.wireless.microsupply")) {
                permissionDialogMessage = "采源宝截屏反馈功能需要使用外部存储权限";
            }
            if (hasShowWindow) {
                return;
            }
            hasShowWindow = true;
            PermissionHelper
                    .buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .setDescStr(permissionDialogMessage)
                    .setCancellable(true)
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            Cursor cursor = null;
                            try {
                                if (uri != null && uri.toString().indexOf("images/media") != -1) {
                                    FDLogger.d(TAG, uri + "");
                                    // Sorted newest first by _id, so moveToFirst reads the most
                                    // recent matching row.
                                    cursor = mContentResolver.query(uri, null, null, null, "_id desc ");
                                    if (cursor != null && cursor.moveToFirst()) {
                                        // 获取文件创建时间
                                        long create_date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));

                                        // 获取文件路径
                                        String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

                                        if (TextUtils.isEmpty(fileName)) {
                                            return;
                                        }

                                        File file = new File(fileName);
                                        if (!file.exists() || file.getParentFile() == null) { // 图片路径不存在
                                            return;
                                        }

                                        // Only files whose parent folder is named Screenshots, in
                                        // any case, or the Chinese folder name tested here pass.
                                        if (!(("screenshots").equals((file.getParentFile().getName().toLowerCase())) || ("截屏").equals(file.getParentFile().getName().toLowerCase()))) { // 不在截屏目录下
                                            return;
                                        }

                                        if (FDLogger.DEBUG) {
                                            FDLogger.d(TAG, "文件创建时间 : " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(create_date * 1000L));
                                        }
                                        long sysCurTime = System.currentTimeMillis();

                                        // DATE_ADDED is in seconds, so rows added more than 10000
                                        // seconds ago are dropped; a row added 20 seconds ago
                                        // gives 20 and passes.
                                        if (sysCurTime / 1000L - create_date > 10000L) {
                                            FDLogger.d(TAG, "截屏文件过期了，不再响应, path = " + file.getAbsolutePath());
                                            return;
                                        }

                                        if (!TextUtils.isEmpty(lastPath) && lastPath.equals(fileName)) {
                                            FDLogger.d(TAG, "已经处理过了，不再响应, path = " + file.getAbsolutePath());
                                            return;
                                        }

                                        // Second age check in milliseconds: the file must have
                                        // been modified within 10 seconds of now, in either
                                        // direction.
                                        if (Math.abs(System.currentTimeMillis() - file.lastModified()) > 10000L) {
                                            FDLogger.d(TAG, "截屏文件过期了，不再响应, path = " + file.getAbsolutePath());
                                            return;
                                        }

                                        // Recorded only after every filter passes, so a file
                                        // rejected now can still be reported on a later change.
                                        lastPath = fileName;
                                        onEvent(256, file.getAbsolutePath());
                                    }
                                }
                            } catch (Throwable e) {
                                FDLogger.printExc(FileContentObserver.class, e);
                            } finally {
                                if (cursor != null) {
                                    try {
                                        cursor.close();
                                    } catch (Throwable e) {
                                        // pass
                                    }
                                }
                                // Cleared in finally so any return or exception above still lets
                                // the next change start a new request.
                                hasShowWindow = false;
                            }
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            hasShowWindow = false;
                            Log.e("locate", "申请权限失败");
                        }
                    })
                    .execute();


        }
    };

    /**
     * Receives event code 256 and the absolute screenshot path, on whichever thread ran the
     * permission-granted task.
     */
    abstract void onEvent(int event, String path);
}
