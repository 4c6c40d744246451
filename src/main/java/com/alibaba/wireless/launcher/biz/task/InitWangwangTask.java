/*
 * One-time startup task that builds the IM init parameters and passes them to IMInit.init. Most
 * parameters come from launcher params, each with a fixed fallback.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.im.init.IMInit;
import com.taobao.android.launcher.biz.task.OneTimeTask;
import com.taobao.android.launcher.common.LauncherParam;

import java.util.HashMap;

public class InitWangwangTask extends OneTimeTask {
    public InitWangwangTask(String id) {
        super(id);
    }

    @Override
    public void run(Application sApplication, HashMap<String, Object> params) {
        // A raw HashMap is used, so values of mixed types fit in one map.
        HashMap initParams = new HashMap();
        initParams.put("key_mi_push_app_key", LauncherParam.getParam("mi_key","YOUR_MI_PUSH_APP_KEY"));
        initParams.put("key_mi_push_app_id", LauncherParam.getParam("mi_id","YOUR_MI_PUSH_APP_ID"));
        initParams.put("appkey",LauncherParam.getParam("im_app_key","YOUR_IM_APP_KEY"));
        // The appid uses an integer default of 0, while the other launcher-param entries use
        // string defaults.
        initParams.put("appid",LauncherParam.getParam("im_app_id",0));
        initParams.put("paasAppkey",LauncherParam.getParam("paas_key","YOUR_PAAS_APP_KEY"));
        // These last two entries are set directly here and are not read from launcher params.
        initParams.put("accessKey", "YOUR_ACCESS_KEY");
        initParams.put("accessSecret", "YOUR_ACCESS_SECRET");
        IMInit.init(initParams);
    }
}
