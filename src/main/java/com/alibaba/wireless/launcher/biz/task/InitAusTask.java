package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.biz.task.TaggedTask;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

import java.util.HashMap;

/**
 * Startup task that gives the file uploader (AUS) the app and its online environment.
 */
public class InitAusTask extends TaggedTask {
    public InitAusTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        UploaderGlobal.setContext(application);
        UploaderEnvironmentImpl2 environment = new UploaderEnvironmentImpl2(application);
        environment.setEnvironment(0);
        UploaderGlobal.putDependency(new UploaderDependencyImpl(application, environment));
    }
}
