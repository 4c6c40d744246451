/*
 * Launcher task whose run asks the VerifyIdentityEngine, bound to the application from AppUtil,
 * for its environment data, passing null and discarding the result; the extras map is not read.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.util.AppUtil;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class FaceSafeTask extends TaggedTask {
    public FaceSafeTask(String id) {
        super(id);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extras) {
        VerifyIdentityEngine.getInstance(AppUtil.getApplication()).getEnvData(null);
    }
}
