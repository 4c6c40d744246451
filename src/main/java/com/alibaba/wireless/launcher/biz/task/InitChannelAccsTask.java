package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.msg.init.AccsInit;
import com.alibaba.wireless.util.AliConfig;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

/**
 * Startup task of the channel process: starts ACCS there and registers the diagnose and Orange
 * services on it.
 */
public class InitChannelAccsTask extends TaggedTask {
    public InitChannelAccsTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        AccsInit.initInMultiProcess(AliConfig.getENV_KEY());
        AccsInit.registerService(application, "1688appStableDiagnose", "com.alibaba.wireless.divine.push.DiagnoseMessageService");
        AccsInit.registerService(application, "orange", "com.taobao.orange.accssupport.OrangeAccsService");
    }
}
