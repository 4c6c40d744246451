/*
 * Loads the native race library when the class is first used and, on success, hands native code an
 * instance of this class as a Handler.Callback. handleMessage dispatches messages whose obj is an
 * Object[]: element 0 names the action, the array length must match that action, and the remaining
 * elements are cast to its argument types. The isExistZipCacheFile action returns its result by
 * overwriting element 0 of the same array.
 */
package com.taobao.android.librace.jni;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.librace.resource.RaceDownLoader;
import com.taobao.android.librace.resource.RaceResourceManager;
import com.taobao.android.librace.resource.UnZipManager;

public class ObjectFactory implements Handler.Callback {
    public static final String TAG = "ObjectFactory";
    /**
     * False when loadLibrary threw; initialize reports it and sThrowable keeps the cause.
     */
    private static boolean sLibraryLoaded;
    public static Throwable sThrowable;

    static {
        try {
            System.loadLibrary("race");
            sLibraryLoaded = true;
        } catch (Throwable throwable) {
            Log.e(TAG, "Load Race library error ", throwable);
            sThrowable = throwable;
            sLibraryLoaded = false;
        }

        // nClassInitialize is itself native, so it is only called after the library loaded.
        if (sLibraryLoaded) {
            nClassInitialize(new ObjectFactory());
        }
    }

    public static boolean initialize() {
        return sLibraryLoaded;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Object[] objects = (Object[]) msg.obj;
        // Returning false, for an empty array, an unknown action or a wrong length, lets the
        // Handler fall through to its own handleMessage.
        if (objects.length <= 0) {
            return false;
        }
        String action = (String) objects[0];
        if (TextUtils.equals(action, "doUnZipFile") && objects.length == 5) {
            UnZipManager.doUnZipFile((String) objects[1], (String) objects[2], (String) objects[3], (Long) objects[4]);
        } else if (TextUtils.equals(action, "isExistZipCacheFile") && objects.length == 3) {
            // The lookup result replaces the action string in objects[0], so the sender reads the
            // path, or an empty string when absent, from the same array.
            objects[0] = RaceDownLoader.isExistZipCacheFile((String) objects[1], (String) objects[2]);
        } else if (TextUtils.equals(action, "doRaceDownload") && objects.length == 4) {
            RaceDownLoader.doRaceDownload((String) objects[1], (String) objects[2], (Long) objects[3]);
        } else if (TextUtils.equals(action, "onRaceDownLoaderFinish") && objects.length == 3) {
            RaceResourceManager.RaceDownLoaderListener listener = (RaceResourceManager.RaceDownLoaderListener) objects[1];
            String filePath = (String) objects[2];

            // Maps the path to the listener's flag: a non-empty path gives isDelete false, an
            // empty one true, e.g. "" is reported as (true, "").
            if (!filePath.isEmpty()) {
                listener.onRaceDownLoaderFinish(false, filePath);
            } else {
                listener.onRaceDownLoaderFinish(true,  filePath);
            }
        } else {
            return false;
        }
        return true;
    }

    private static native void nClassInitialize(ObjectFactory factory);
}
