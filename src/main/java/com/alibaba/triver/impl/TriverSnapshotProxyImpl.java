/*
 * Resolves per-app snapshot locations under the app's files directory as
 * triver_snapshot/appId/appVersion/appId. Existence checks are gated by the TROrangeController
 * switch. Path lookups create missing directories as a side effect, including inside
 * isSnapshotFileExist. snapshotHit marks the app and, in debuggable builds, shows a toast on the
 * main thread.
 */
package com.alibaba.triver.impl;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.CommonUtils;

import java.io.File;

public class TriverSnapshotProxyImpl implements ISnapshotProxy {
    private static final String SNAPSHOT_FILE = "triver_snapshot";

    @Override
    public String getSnapshotExtDir(App app) {
        String snapShotFilePath = null;
        // A null app or an empty app id returns null without touching the file system.
        if (app == null || TextUtils.isEmpty(app.getAppId())) {
            return snapShotFilePath;
        }
        // The leaf appId directory is created if it is absent.
        File snapshotFile = getSnapshotFileByAppId(app);
        if (snapshotFile != null) {
            snapShotFilePath = snapshotFile.getAbsolutePath();
        }
        return snapShotFilePath;
    }

    @Override
    public void snapshotHit(App app) {
        if (app != null) {
            // The flag is set before the debug check, so it is recorded in release builds too.
            app.putBooleanValue("snapshotHit", true);
        }
        final Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (context != null && CommonUtils.isApkDebug(context)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "命中Snapshot", Toast.LENGTH_LONG).show();

                }
            });
        }
    }

    @Override
    public boolean isSnapshotEnable(App app) {
        return TROrangeController.isSnapshotEnable(app);
    }

    @Override
    public boolean isSnapshotFileExist(App app) {
        boolean isExist = false;
        // With the switch off, this reports false even if the snapshot directory exists on disk.
        if (!TROrangeController.isSnapshotEnable(app)) {
            return isExist;
        }
        if (app != null) {
            Application applicationContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            // Example: app id A at version 1.0 is checked at files/triver_snapshot/A/1.0/A.
            File file = new File(getDir(applicationContext, app), app.getAppId());
            isExist = file.exists();
        }

        return isExist;
    }

    private static File getSnapshotFileByAppId(App app) {
        if (app == null) {
            return null;
        }
        Application applicationContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        File file = new File(getDir(applicationContext, app), app.getAppId());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private static String getDir(Context context, App app) {
        // Requires the app data to hold an AppModel. The version segment keeps snapshots of
        // different app versions in separate directories.
        File file = new File(context.getFilesDir() + File.separator + SNAPSHOT_FILE + File.separator
            + app.getAppId() + File.separator + app.getData(AppModel.class).getAppVersion());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
