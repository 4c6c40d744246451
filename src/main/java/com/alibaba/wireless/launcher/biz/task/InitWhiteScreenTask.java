/*
 * Startup task that turns on a blank-page detector only when remote quality config enables it. run
 * reads the apm_config entry of the quality config group and calls initWhiteScreen when its
 * white_screen_switcher flag is true. Any exception during the lookup or the setup is printed, and
 * the task ends without the detector.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.whitepage.WhitePageErrorLogger;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.monitor.terminator.ApmGodEyeLauncher;
import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.PageConfigure;
import com.taobao.monitor.terminator.configure.Switcher;
import com.taobao.monitor.terminator.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class InitWhiteScreenTask extends TaggedTask {

    public InitWhiteScreenTask(String id) {
        super(id);
    }

    public static final String SPACEX_CONFIG_KEY_APM_CONFIG = "apm_config";
    public static final String SPACEX_WHITE_SCREEN = "white_screen_switcher";
    /**
     * Unlike the two keys above it, this field is not final, so it can be reassigned at runtime.
     */
    public static String SPACEX_GROUP_ID_QUALITY = "com.alibaba.wireless.quality";

    @Override
    public void run(Application sApplication, HashMap<String, Object> params) {
        try {
            // When the entry is missing or the flag cannot be read, the resulting exception lands
            // in the catch below and the detector stays off.
            JSONObject json = (JSONObject) SpacexServiceSupport.instance()
                    .getData(SPACEX_GROUP_ID_QUALITY, SPACEX_CONFIG_KEY_APM_CONFIG);
            boolean whiteScreen = json.getBoolean(SPACEX_WHITE_SCREEN);
            if(whiteScreen){
                initWhiteScreen(sApplication,params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initWhiteScreen(Application sApplication, HashMap<String, Object> params) {
        Log.i("WhitePageDetector","Init");
        // Turns on the detector logger's debug output whatever the app's own debug flag is.
        Logger.setDebug(true);
        ApmGodEyeLauncher launcher = new ApmGodEyeLauncher();
        // The launcher params map received by run is passed straight through to the detector
        // launcher.
        launcher.init(sApplication, params);
        Map<String, String> switcherMap = new HashMap<>();
        // Stored as the string "5000", since Switcher.update takes a map of string values.
        switcherMap.put("visibleDuration", String.valueOf(5000));
        // Each listed activity is registered as a simple page with the detector's page
        // configuration.
        PageConfigure.addSimplePage("com.alibaba.wireless.photopicker.ui.PreViewActivity");
        PageConfigure.addSimplePage("com.alibaba.wireless.UnifyLoginActivity");
        PageConfigure.addSimplePage("com.alibaba.wireless.permission.PermissionAskActivity");
        PageConfigure.addSimplePage("com.alibaba.wireless.microsupply.flutter.CustomALiFlutterActivity");
        PageConfigure.addSimplePage("com.alibaba.wireless.microsupply.flutter.TransparentAliFlutterActivity");
        PageConfigure.addSimplePage("com.alibaba.wireless.share.ShareActivity");
        PageConfigure.addSimplePage("com.alibaba.wireless.launch.LandingActivity");
        Switcher.update(switcherMap);
        // The error logger is registered as a stage observer last, after the launcher, simple
        // pages and switcher values are set.
        Global.instance().registerStageObserver(new WhitePageErrorLogger());
    }
}
