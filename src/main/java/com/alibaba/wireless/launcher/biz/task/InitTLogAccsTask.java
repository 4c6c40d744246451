/*
 * Connects TLog to its remote channel once at launch. The message sender adapter is registered on
 * TLogInitializer before the switch service is initialised. The remote monitor is initialised with
 * the application before it is handed to TLogInitializer as the log monitor.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.biz.task.OneTimeTask;
import com.taobao.android.tlog.message.TLogTaobaoMessage;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.remote.TLogRemoteMonitor;
import com.taobao.tlog.remote.TLogSwitchService;

import java.util.HashMap;

public class InitTLogAccsTask extends OneTimeTask {
    public InitTLogAccsTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        TLogTaobaoMessage compatibleAdapter = new TLogTaobaoMessage();
        TLogInitializer.getInstance().setMessageSender(compatibleAdapter);

        TLogSwitchService.init(application);

        TLogRemoteMonitor tLogRemoteMonitor = new TLogRemoteMonitor();
        tLogRemoteMonitor.init(application);
        TLogInitializer.getInstance().settLogMonitor(tLogRemoteMonitor);
    }
}
