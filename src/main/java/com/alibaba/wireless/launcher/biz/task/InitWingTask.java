/*
 * One-time startup task that initializes the WindVane app manager with environment and user-agent
 * params, sets the logo tag, and starts the container. It then replaces the shop router's callback
 * through reflection and sets the file provider authority that WVFileUtils uses.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.taobao.windvane.file.WVFileUtils;

import com.alibaba.mro.R;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.container.ContainerInit;
import com.alibaba.wireless.launcher.biz.winport.MroRouterCallback;
import com.alibaba.wireless.shop.router.ShopRouterEngine;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.winport.config.WNConfig;
import com.taobao.android.launcher.biz.task.OneTimeTask;
import com.taobao.android.launcher.common.LauncherParam;

import java.util.HashMap;

public class InitWingTask extends OneTimeTask {
    public InitWingTask(String id) {
        super(id);
    }

    @Override
    public void run(Application sApplication, HashMap<String, Object> params) {
        HashMap<String, Object> wingParams = new HashMap<String, Object>();
        wingParams.put("env_mode", AliConfig.getENV_KEY());
        // The ua value falls back to a fixed default when launcher params lack it. The cast
        // expects a String to be stored under "ua".
        wingParams.put("ua",(String) LauncherParam.getParam("ua","1688"));
        AliWvAppMgr.getInstance().init(wingParams);
        WNConfig.setLogoLeftTag(R.drawable.logo_left_tag);// 设置logo图标
        ContainerInit init = new ContainerInit();
        // The two flags are passed as false and true.
        init.init(false,true);
        // Creates the singleton ahead of the reflective write below. That write depends on a field
        // named mCallback existing in ShopRouterEngine.
        ShopRouterEngine.getInstance();
        // 通过反射替换ShopRouterEngine的路由回调
        AliReflect.fieldSet(ShopRouterEngine.class,ShopRouterEngine.getInstance(),"mCallback",new MroRouterCallback());
        // The authority is the package name plus ".fileProvider", for example
        // com.example.app.fileProvider. It has to match the authority of the provider the app
        // declares.
        WVFileUtils.setAuthority(AppUtil.getPackageName() + ".fileProvider");// 设置fileProvider的authority
    }
}
