/*
 * Process-wide singleton holding an original-image flag and two maps keyed by String: one of
 * string lists and one of arbitrary objects. Every accessor is synchronized on the single
 * instance, so callers on different threads do not interleave map updates.
 */
package com.alibaba.wireless.photopicker.util;

import java.util.HashMap;
import java.util.List;

public class PhotoPickStorageManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static PhotoPickStorageManager INSTANCE = new PhotoPickStorageManager();

    //是否原图
    private boolean mIsOriginal;

    private HashMap<String, List<String>> mData = new HashMap<>();

    private HashMap<String, Object> mTempData = new HashMap<>();

    private PhotoPickStorageManager() {
        mIsOriginal = false;
    }

    public static synchronized PhotoPickStorageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Putting under an existing key replaces the earlier list.
     */
    public synchronized void setData(String key, List<String> list) {
        mData.put(key, list);
    }

    public synchronized List<String> getData(String key) {
        return mData.get(key);
    }

    public synchronized void setTempData(String key, Object obj) {
        mTempData.put(key, obj);
    }

    public synchronized Object getTempData(String key) {
        return mTempData.get(key);
    }


    /**
     * Removes the key from both maps.
     */
    public synchronized void clearData(String key) {
        if (mData == null) {
            return;
        }

        mData.remove(key);

        if (mTempData == null) {
            return;
        }
        mTempData.remove(key);
    }

    /**
     * Clears only the list map; entries set through setTempData stay.
     */
    public synchronized void clearAllData() {
        if (mData == null) {
            return;
        }

        mData.clear();
    }

    public synchronized boolean getIsOriginal() {
        return mIsOriginal;
    }

    public synchronized void setIsOriginal(boolean isOriginal) {
        this.mIsOriginal = isOriginal;
    }
}
