/*
 * Starts remote native-library handling at launch. The manager is initialised with the application
 * first, then asked to download all libraries in the background.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.divine_soloader.remote.RemoteSoManager;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.nativelib.updater.SoLoaderManager;

import java.util.HashMap;

public class InitSoLoaderTask extends TaggedTask {
    public InitSoLoaderTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        RemoteSoManager.getInstance().init(application);
        // Both listener callbacks are empty, so this task ignores successes and download errors
        // alike.
        RemoteSoManager.getInstance().backgroundDownloadAll(new SoLoaderManager.SoLoadListener() {
            public void onSuccess(String name) {

            }

            public void onDownloadError(int reason) {

            }
        });
    }
}
