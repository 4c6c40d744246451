package com.alibaba.wireless.divine_soloader.remote;

import android.content.Context;

import com.taobao.android.nativelib.updater.SoLoaderManager;

/**
 * The native libraries this app leaves out of its package and fetches afterwards: downloads them,
 * one after another, off the main thread.
 */
public class RemoteSoManager {

    private static final RemoteSoManager INSTANCE = new RemoteSoManager();

    private SoLoaderManager mLoader;

    public static RemoteSoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mLoader = new SoLoaderManager(context.getApplicationContext());
    }

    public void backgroundDownloadAll(final SoLoaderManager.SoLoadListener listener) {
        final SoLoaderManager loader = mLoader;
        if (loader == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String name : loader.getRemoteLibraries()) {
                    loader.download(name, listener);
                }
            }
        }, "RemoteSoDownload").start();
    }
}
