/*
 * Startup task that registers a global-parameter service proxy and then initializes the update
 * service with the application, its TTID, an app name taken from launcher params, and the
 * environment key.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.launcher.biz.GlobalParamServiceProxy;
import com.alibaba.wireless.update.updateversion.UpdateService;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherParam;

import java.util.HashMap;

public class InitUpdateTask extends TaggedTask {
    public InitUpdateTask(String id) {
        super(id);
    }

    @Override
    public void run(Application sApplication, HashMap<String, Object> params) {
        // Runs before initUpdate, so the proxy is already registered under "proxy_global_param" by
        // the time the update service is initialized.
        ServiceProxyFactory.registerProxy("proxy_global_param", new GlobalParamServiceProxy(sApplication));
        // The app name falls back to a fixed default when the launcher has no "update_app_name"
        // parameter.
        ServiceManager.get(UpdateService.class).initUpdate(sApplication, AppUtil.getTTID(),LauncherParam.getParam("update_app_name","alibaba-android"),AliConfig.getENV_KEY());
    }
}
