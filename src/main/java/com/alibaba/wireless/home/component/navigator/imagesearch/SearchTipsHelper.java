/*
 * Finds the newest photo in the device gallery and, if it is recent and not just reported, hands
 * its path and orientation to a registered observer, which can show a SearchTipsView over a parent
 * container. The observer and content resolver are static, so one caller's checkTips replaces the
 * previous observer until destroy clears it. Duplicate suppression keeps state across runs in
 * CommonPreferences.
 */
package com.alibaba.wireless.home.component.navigator.imagesearch;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mro.R;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;

public class SearchTipsHelper {
    /**
     * Created lazily from the application on the first check and reused after that.
     */
    private static ContentResolver mContentResolver;
    private static IImageObserver mImageObserver;
    /**
     * Seconds; only an image added less than this long ago is reported.
     */
    private static final int LIMIT_TIME = 120;
    private static final String PATH_KEY = "search_tips_image_path_key";
    private static final String TIME_KEY = "search_tips_image_time_key";


    /**
     * Registers the observer before scanning, so the first qualifying image can already be
     * delivered to it.
     */
    public static void checkTips(IImageObserver imageObserver) {
        mImageObserver = imageObserver;
        checkAlbum();
    }

    public static void checkAlbum() {
        if (mContentResolver == null) {
            mContentResolver = AppUtil.getApplication().getContentResolver();
        }
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {"_id", "_display_name", "date_added", "orientation", "_data"};
            // Newest first; only the first row, the most recently modified image, is read.
            String sortOrder = "date_modified desc";
            cursor = mContentResolver.query(uri, projection, null, null, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                // 图片添加时间，单位：秒
                long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
                // Each early return drops the image without notifying anyone: no path, a missing
                // file, or a path with no parent directory.
                if (TextUtils.isEmpty(path)) {
                    return;
                }

                File file = new File(path);
                if (!file.exists()) {
                    return;
                }

                if (file.getParentFile() == null) {
                    return;
                }

                String absolutePath = file.getAbsolutePath();

                long now = System.currentTimeMillis();
                // date_added is in seconds and now in milliseconds, hence the division; e.g. added
                // at 1000 s with now = 1,100,000 ms gives 100 s, under 120, so it passes.
                if (now / 1000 - date >= LIMIT_TIME) {
                    return;
                }

                String currentMd5 = MD5.getNewMD5(absolutePath);
                CommonPreferences commonPreferences = CommonPreferences.getInstance(AppUtil.getApplication());
                // The current hash and time are stored before the comparison, so even a suppressed
                // check refreshes them, and the two-minute window counts from the most recent
                // check.
                String preMD5 = commonPreferences.getString(PATH_KEY);
                commonPreferences.setString(PATH_KEY, currentMd5);
                long preTime = commonPreferences.getLong(TIME_KEY);
                commonPreferences.setLong(TIME_KEY, now);
                // A missing stored time reads as some default, so this only suppresses when the
                // same path hash was also saved within the last 120,000 ms.
                if (now - preTime <= 2 * 60 * 1000 && currentMd5.equals(preMD5)) {
                    // 和上次弹框时间小于2分钟，并且图片相同，不再弹
                    return;
                }

                if (mImageObserver != null) {
                    mImageObserver.onImageCreate(absolutePath, orientation);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void destroy(){
        mImageObserver = null;
    }

    /**
     * The parent is made visible and the view fills it at MATCH_PARENT; removing the view is left
     * to the view's own dismiss.
     */
    public static void showTipsView(String path, int orientation,String spm, ViewGroup parent) {
        SearchTipsView searchTipsView = (SearchTipsView) View.inflate(AppUtil.getApplication(), R.layout.home_imagesearch_floatview, null);
        searchTipsView.setImagePath(path,orientation);
        searchTipsView.setSpm(spm);
        parent.setVisibility(View.VISIBLE);
        parent.addView(searchTipsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
