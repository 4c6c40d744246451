/*
 * Sets up screen auto-sizing only on devices that one of the two foldable checks reports, and
 * returns before any setup otherwise. On those devices it initializes the shared AliAutoSizeConfig
 * and applies autoSize to the whole application at the design width. It then registers a component
 * callback so that each configuration change resets that config from the new Configuration.
 */
package com.alibaba.wireless.autosize;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.alibaba.wireless.util.AliDeviceUtils;

import java.util.HashMap;

public class InitAliAutoSize {
    public void init(final Application application, HashMap<String, Object> his) {
        boolean isMateX = AliDeviceUtils.isMateX(application);
        boolean isGalaxyFold = AliDeviceUtils.isGalaxyFold(application);
        //仅折叠屏需要初始化
        if (!isMateX && !isGalaxyFold) {
            return;
        }
        AliAutoSizeConfig.getInstance().init(application);
        AliAutoSize.autoSize(application, AliAutoSizeConfig.getInstance().getDesignWidthInDp(), true);
        // Registration happens after init, so reset never runs on an uninitialized config; both
        // memory callbacks are left empty.
        application.registerComponentCallbacks(new ComponentCallbacks2() {

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                AliAutoSizeConfig.getInstance().reset(application, newConfig);
            }

            @Override
            public void onLowMemory() {

            }

            @Override
            public void onTrimMemory(int level) {

            }
        });
    }
}
