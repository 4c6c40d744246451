/*
 * Static helpers for the runtime: token factories and a home-key watcher. Each token call builds a
 * new ComponentToken, so tokens must be compared with equals, never by identity.
 */
package com.alibaba.wireless.plugin.runtime;

import android.app.Activity;
import android.util.Log;

public class RuntimeUtil {

    public static ComponentToken getPageToken(IPageContext component){
        return new ComponentToken(component);
    }

    public static ComponentToken getComponentToken(IComponentContext component){
        return new ComponentToken(component);
    }

    /**
     * Returns an already started watcher whose callbacks only log. The caller must call stopWatch
     * on it before the activity goes away.
     */
    public static HomeListener registerHomeListener(Activity activity){
        HomeListener homeWatcher = new HomeListener(activity);
        homeWatcher.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Log.i("dev", "0000000000000");
            }

            @Override
            public void onHomeLongPressed() {
                Log.i("dev", "0000000000000");
            }
        });
        homeWatcher.startWatch();

        return homeWatcher;
    }
}
