/*
 * Startup task that sets up the DAI component by building its configuration and passing it to
 * DaiInit.daiInit with a small map of extra values. The configuration takes the application, a
 * user adapter and the current debug flag. The adapter reads the user id, ttid and utdid each time
 * it is called, not once at startup, so it reports the login state at the moment DAI asks.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.dai.DaiInit;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherParam;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.adapter.DAIUserAdapter;
import com.ut.device.UTDevice;

import java.util.HashMap;

public class InitDaiTask extends TaggedTask {

    public InitDaiTask(String tag) {
        super(tag);
    }

    @Override
    public void run(final Application application, HashMap<String, Object> extras) {
        HashMap<String, String> extraConfig = new HashMap<>();
        // The app name comes from the launcher parameter "dai_app_name", with "alibaba" given as
        // the fallback; ttid is read once here, unlike the adapter's getTtid below.
        extraConfig.put("appName", LauncherParam.getParam("dai_app_name", "alibaba"));
        extraConfig.put("ttid", AppUtil.getTTID());
        DaiInit.daiInit(
                application,
                DAI.newConfigurationBuilder(application)
                        .setUserAdapter(new DAIUserAdapter() {
                            // Each getter asks the login store, AppUtil or UTDevice on every call,
                            // so a login after startup is reflected without rebuilding the
                            // configuration.
                            @Override
                            public String getUserId() {
                                return LoginStorage.getInstance().getUserId();
                            }

                            @Override
                            public String getTtid() {
                                return AppUtil.getTTID();
                            }

                            @Override
                            public String getUtdid() {
                                return UTDevice.getUtdid(application);
                            }
                        })
                        .setDebugMode(Global.isDebug())
                        .create(),
                extraConfig
        );
    }
}
