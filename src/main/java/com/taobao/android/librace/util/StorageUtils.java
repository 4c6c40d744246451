package com.taobao.android.librace.util;

import android.content.Context;

import java.io.File;

/**
 * Where the render engine keeps the resources it downloads: the app's cache folder.
 */
public class StorageUtils {

    public static String getDownloadDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
