package com.alibaba.wireless.safemode;

import android.content.Context;

import java.io.File;

/**
 * Clears the local state a crash may come from: the caches and, unless kept, the dynamically
 * installed bundles (atlas) with their code cache.
 */
public class Clear {

    private final Context mContext;
    private boolean mRetainAtlas = false;

    public Clear(Context context) {
        mContext = context;
    }

    public void retainAtlas() {
        mRetainAtlas = true;
    }

    public void clear() {
        deleteContents(mContext.getCacheDir());
        if (!mRetainAtlas) {
            deleteContents(mContext.getDir("atlas", Context.MODE_PRIVATE));
            deleteContents(mContext.getCodeCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
