/*
 * Runs app initialization once along one of two paths chosen at class load by useYasuo. One path
 * drives the launcher delegate; the other registers and runs InitScheduler flows. attach and init
 * are one-shot through static flags. Before them, the launcher path needs setAppDelegate, and the
 * scheduler path needs setsInitEventListener.
 */
package com.alibaba.mro;

import com.alibaba.mro.init.AppInitFlow;
import com.alibaba.mro.init.AppInitMonitor;
import com.alibaba.mro.init.application.ComponentInitTask;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.divine.support.store.DiagnoseStore;
import com.alibaba.wireless.init.InitEventListener;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.init.SwitchBootstrap;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.yasuo.launcher.bootstrap.AppDelegate;

public class AppInitialization {

    /**
     * @description yasuo
     */
    private static AppDelegate sAppDelegate;
    /**
     * Created by the first getInstance; exitApp resets it to null, so the next getInstance builds
     * a new one.
     */
    private static AppInitialization mV5AppUtils;
    private static InitEventListener sInitEventListener;

    /**
     * Set on the first call, so repeated attach or init calls do nothing; nothing resets them.
     */
    private static boolean attached;
    private static boolean inited;

    public static AppInitialization getInstance() {
        if (mV5AppUtils == null) {
            mV5AppUtils = new AppInitialization();
        }
        return mV5AppUtils;
    }

    public static void init() {
        if (!inited) {
            inited = true;
            // Recorded when init first runs, for the startup monitor.
            AppInitMonitor.initStartTime = System.currentTimeMillis();

            //初始化
            if (useYasuo) {
                sAppDelegate.onCreate();
                // The launcher's tasks run the flows' jobs themselves; no phase names the
                // application flow's component job, so it runs here, after the create phase.
                new ComponentInitTask().execute("application_init_action");
            } else {
                // The app's init flows, and the listener that starts the later flows when one ends.
                InitScheduler.getInstance().registerInitFlow(AppInitFlow.init());
                // If setsInitEventListener was never called, the scheduler receives null here.
                InitScheduler.getInstance().setInitEventListener(sInitEventListener);
                InitScheduler.getInstance().execute("application_init_action");
            }
        }
    }

    public static void attach() {
        if (!attached) {
            attached = true;
            if (useYasuo) {
                // Hands the delegate the application, not the raw base context.
                sAppDelegate.attachBaseContext(AppUtil.getApplication());
            }
        }
    }

    /**
     * 解析schema完毕的回调
     */
    public static void schemaWaked() {
        // Has no effect on the scheduler path.
        if (useYasuo) {
            sAppDelegate.onSchemaWaked();
        }
    }

    /**
     * 是否使用了yasuo
     */
    public static final boolean useYasuo = SwitchBootstrap.getInstance().
            useYasuoBootstrap(AppUtil.getApplication());

    public static InitEventListener getsInitEventListener() {
        return sInitEventListener;
    }

    public static void setsInitEventListener(InitEventListener sInitEventListener) {
        AppInitialization.sInitEventListener = sInitEventListener;
    }

    public static void setAppDelegate(AppDelegate appDelegate) {
        sAppDelegate = appDelegate;
    }

    public void exitApp() {
        com.alibaba.wireless.core.util.Log.d("V5AppUtils", "exit App");
        // The flush is posted rather than run inline, so it may run after the activities below are
        // finished.
        Handler_.getInstance(false).post(new Runnable() {
            @Override
            public void run() {
                DiagnoseStore.instance().flush();
            }
        });

        // Finishes activities through the lifecycle manager, then stops the timer loop.
        ActivityLifecycleManager.finishActivity();

        TimeLooper.instance().stop();

        mV5AppUtils = null;
    }
}
