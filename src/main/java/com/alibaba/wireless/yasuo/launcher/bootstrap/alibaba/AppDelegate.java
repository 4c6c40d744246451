package com.alibaba.wireless.yasuo.launcher.bootstrap.alibaba;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.init.interactive.LaunchInteractiveManager;
import com.alibaba.wireless.yasuo.launcher.bootstrap.AppDelegateInner;
import com.alibaba.wireless.yasuo.launcher.bootstrap.Options;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.task.TaskProvider;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.config.Generator;

/**
 * Runs the start-up phases that the Generator fills: attach and create in the main process (or the
 * channel attach in the channel process), the first-activity phase once the first activity is
 * created, boot-finished once it is resumed (the launch is then interactive), and idle once the main
 * looper has handled what is queued after that (the launch is then completed). Activities are watched from the bind, so when onCreate comes late (after the
 * privacy protocol is accepted on a screen already shown) the phases those activities passed run
 * at once.
 */
public class AppDelegate implements AppDelegateInner {

    private Application application;
    private Options options;
    private TaskProvider<String, Void> taskProvider;
    private Generator<String> generator;

    private boolean created;
    private boolean activityCreated;
    private boolean activityResumed;
    private int phasesRun;

    @Override
    public void bindApp(Application application, Options options, TaskProvider<String, Void> taskProvider,
                        Generator<String> generator) {
        this.application = application;
        this.options = options;
        this.taskProvider = taskProvider;
        this.generator = generator;
        LauncherRuntime.sApplication = application;
        LauncherRuntime.sPackageName = options.packageName;
        LauncherRuntime.sProcessName = options.processName;
        LauncherRuntime.sStartTime = options.startTime;
        if (isMainProcess()) {
            application.registerActivityLifecycleCallbacks(new FirstActivityCallbacks());
        }
    }

    private boolean isMainProcess() {
        return TextUtils.equals(options.processName, LauncherRuntime.PROCESS_MAIN);
    }

    private boolean isChannelProcess() {
        return TextUtils.equals(options.processName, LauncherRuntime.PROCESS_CHANNEL);
    }

    @Override
    public void attachBaseContext(Context base) {
        if (isMainProcess()) {
            DAGTaskChain<String> chain = new DAGTaskChain<>();
            generator.genMainAttachHead(chain);
            generator.genMainAttach(chain);
            if (LauncherRuntime.sDebuggable) {
                generator.genMainAttachDebug(chain);
            }
            generator.genMainAttachTail(chain);
            chain.execute(taskProvider);
        } else if (isChannelProcess()) {
            DAGTaskChain<String> chain = new DAGTaskChain<>();
            generator.genChannelAttach(chain);
            chain.execute(taskProvider);
        }
    }

    @Override
    public void onCreate() {
        if (!isMainProcess()) {
            return;
        }
        DAGTaskChain<String> chain = new DAGTaskChain<>();
        generator.genMainLaunch(chain);
        generator.genMainCreate(chain);
        chain.execute(taskProvider);
        created = true;
        runReachedPhases();
    }

    @Override
    public void onSchemaWaked() {
        DAGTaskChain<String> chain = new DAGTaskChain<>();
        generator.genMainSchemaWaked(chain);
        chain.execute(taskProvider);
    }

    @Override
    public void onSchemaPushWaked() {
        DAGTaskChain<String> chain = new DAGTaskChain<>();
        generator.genMainSchemaPushWaked(chain);
        chain.execute(taskProvider);
    }

    /**
     * Runs, once each and in order, the phases the activities have reached since the start.
     */
    private void runReachedPhases() {
        if (!created) {
            return;
        }
        if (phasesRun == 0 && activityCreated) {
            phasesRun = 1;
            DAGTaskChain<String> chain = new DAGTaskChain<>();
            generator.genMainFirstActivity(chain);
            chain.execute(taskProvider);
        }
        if (phasesRun == 1 && activityResumed) {
            phasesRun = 2;
            DAGTaskChain<String> chain = new DAGTaskChain<>();
            generator.genMainBootFinished(chain);
            chain.execute(taskProvider);
            LaunchInteractiveManager.getInstance().onInteractive();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    DAGTaskChain<String> chain = new DAGTaskChain<>();
                    generator.genMainIdle(chain);
                    chain.execute(taskProvider);
                    LaunchInteractiveManager.getInstance().onLaunchCompleted();
                }
            });
        }
    }

    private class FirstActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityCreated = true;
            runReachedPhases();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activityResumed = true;
            runReachedPhases();
            if (phasesRun == 2) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
