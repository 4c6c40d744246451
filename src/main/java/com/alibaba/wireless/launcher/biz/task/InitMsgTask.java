/*
 * One-time launcher task, unlike the TaggedTask classes here, that calls MsgInit.init with a null
 * argument.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.msg.init.MsgInit;
import com.taobao.android.launcher.biz.task.OneTimeTask;

import java.util.HashMap;

public class InitMsgTask extends OneTimeTask {
    public InitMsgTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameters) {
        MsgInit.init(null);
    }
}
