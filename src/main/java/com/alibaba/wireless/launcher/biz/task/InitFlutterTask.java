/*
 * Startup task that posts FlutterManager.init to the Handler_ singleton, so Flutter setup runs
 * later when that handler runs the message, not during run itself.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.microsupply.flutter.FlutterManager;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitFlutterTask extends TaggedTask {
    public InitFlutterTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> extras) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                FlutterManager.init();
            }
        });
    }
}
