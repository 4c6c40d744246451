/*
 * Gates its native entry points on whether ObjectFactory loaded the race library, logging instead
 * of calling native code when it did not. downLoadBuildInResource passes the download directory
 * and a listener to native code; runCallBackFunc delivers a result path to a native callback
 * pointer.
 */
package com.taobao.android.librace.resource;

import android.content.Context;
import android.util.Log;

import com.taobao.android.librace.jni.ObjectFactory;
import com.taobao.android.librace.util.StorageUtils;

public class RaceResourceManager {
    public static boolean sLibraryLoaded;
    private static final String CACHE_DIRECTORY = "RACE_RES";
    public static final String TAG = "RaceResourceManager";

    static {
        // Calling ObjectFactory.initialize runs ObjectFactory's static initializer first, so the
        // library load has been attempted before this flag is set.
        sLibraryLoaded = ObjectFactory.initialize();
    }

    public static void downLoadBuildInResource(Context context, RaceDownLoaderListener listener) {
        if (sLibraryLoaded) {
            String cacheDirectory = StorageUtils.getDownloadDir(context);
            nSetAndroidCachePath(cacheDirectory, listener);
        } else {
            Log.e(TAG, "nSetAndroidCachePath LibraryLoaded failed!");
        }
    }

    public static void runCallBackFunc(final long callBackFuncPtr, final String filePath) {
        if (sLibraryLoaded) {
            nRunCallBackFunc(callBackFuncPtr, filePath);
        } else {
            Log.e(TAG, "nRunCallBackFunc LibraryLoaded failed!");
        }
    }

    private static native void nSetAndroidCachePath(String path, RaceDownLoaderListener listener);

    private static native void nRunCallBackFunc(long callBackFuncPtr, String filePath);

    /**
     * isDelete is true when filePath is empty, as ObjectFactory maps it.
     */
    public interface RaceDownLoaderListener {
        void onRaceDownLoaderFinish(boolean isDelete, String filePath);
    }
}
