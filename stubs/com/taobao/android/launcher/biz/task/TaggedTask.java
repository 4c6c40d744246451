// Stand-in for the launcher's task base (com.taobao.android.launcher): a start-up task named by its
// tag that runs for the application each time its phase runs.
package com.taobao.android.launcher.biz.task;

import android.app.Application;

import com.taobao.android.job.core.task.Task;
import com.taobao.android.launcher.common.LauncherParam;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.HashMap;

public abstract class TaggedTask extends Task<String, Void> {

    public TaggedTask(String tag) {
        super(tag);
    }

    public abstract void run(Application application, HashMap<String, Object> params);

    @Override
    public Void execute() {
        run(LauncherRuntime.sApplication, needParam() ? LauncherParam.getParams() : null);
        return null;
    }

    /** Whether the launcher hands this task its parameters. */
    protected boolean needParam() {
        return true;
    }
}
