package com.alibaba.wireless.update.updateversion;

import android.app.Application;
import android.content.Context;

import com.alibaba.wireless.core.Service;

/**
 * Keeps the app up to date: asks for the newest version, offers it and downloads the APK.
 */
public interface UpdateService extends Service {

    /**
     * Remembers who asks: the app's channel id, its name at the update server and the server
     * environment.
     */
    void initUpdate(Application application, String ttid, String appName, int env);

    /**
     * Checks for a newer version and offers it in a dialog. manual: the user asked, so "already the
     * newest" is said too. force: the dialog cannot be dismissed. install: the download is
     * installed as soon as it is done.
     */
    void initExecute(Context context, boolean manual, boolean force, boolean install);

    /**
     * Lets a newer version found by the last check download in the background on Wi-Fi.
     */
    void initSilent();
}
