/*
 * Registers the MtopApiConst singleton with MtopApiManager as a source of Mtop API registrations.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.launcher.biz.MtopApiConst;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitMtopApiTask extends TaggedTask {
    public InitMtopApiTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameters) {
        MtopApiManager.instance().addMtopApiRegister(MtopApiConst.instance());
    }
}
