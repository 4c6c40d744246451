// Stand-in for UT's UTAppStatusCallbacks (com.ut.mini.module.appstatus): activity lifecycle plus
// the app going to the background and coming back.
package com.ut.mini.module.appstatus;

import android.app.Application;

public interface UTAppStatusCallbacks extends Application.ActivityLifecycleCallbacks {

    void onSwitchBackground();

    void onSwitchForeground();
}
