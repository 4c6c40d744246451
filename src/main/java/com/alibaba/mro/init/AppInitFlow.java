/*
 * Builds the startup flows in four groups (application, home, core and normal), keyed by
 * action-group name, for a caller to register with InitScheduler. It also installs an
 * InitEventListener that chains the groups. When the application group finishes, the home, core
 * and normal groups are executed. When the normal group finishes, AliMemberService is requested
 * and the collected task timings are committed. Each flow adds jobs or whole sub-flows under a
 * step number, and several jobs often share a step.
 */
package com.alibaba.mro.init;

import android.os.Looper;

import com.alibaba.mro.AppInitialization;
import com.alibaba.mro.init.application.ComponentInitTask;
import com.alibaba.mro.init.application.DBRegistryInitTask;
import com.alibaba.mro.init.application.OnlineMonitorInitTask;
import com.alibaba.mro.init.application.PopLayerInitTask;
import com.alibaba.mro.init.application.UserTrackInitTask;
import com.alibaba.mro.init.core.AccsInitTask;
import com.alibaba.mro.init.core.AliMemberInitTask;
import com.alibaba.mro.init.core.AusInitTask;
import com.alibaba.mro.init.core.CommonUiInitTask;
import com.alibaba.mro.init.core.FlutterTask;
import com.alibaba.mro.init.core.HaInitTask;
import com.alibaba.mro.init.core.MotuCrashInitTask;
import com.alibaba.mro.init.core.NavInitTask;
import com.alibaba.mro.init.core.OrangeInitTask;
import com.alibaba.mro.init.core.SpacexInitTask;
import com.alibaba.mro.init.core.SpacexPreInitTask;
import com.alibaba.mro.init.core.ViewSyncInitTask;
import com.alibaba.mro.init.core.WangwangInitTask;
import com.alibaba.mro.init.core.WeexInitTask;
import com.alibaba.mro.init.core.WingInitTask;
import com.alibaba.mro.init.flow.FlowGatewayInitTask;
import com.alibaba.mro.init.home.AlisdkInitTask;
import com.alibaba.mro.init.home.AppMonitorInitTask;
import com.alibaba.mro.init.home.HttpDnsInitTask;
import com.alibaba.mro.init.home.LibProxyInitTask;
import com.alibaba.mro.init.home.LogInitTask;
import com.alibaba.mro.init.home.MtopApiInitTask;
import com.alibaba.mro.init.home.TouchInitTask;
import com.alibaba.mro.init.home.UpdateInitTask;
import com.alibaba.mro.init.normal.AliPrivacyInitTask;
import com.alibaba.mro.init.normal.DaiInitTask;
import com.alibaba.mro.init.normal.DeviceIdInitTask;
import com.alibaba.mro.init.normal.FeedbackInitTask;
import com.alibaba.mro.init.normal.ShareInitTask;
import com.alibaba.mro.init.normal.SpacexConfigInitTask;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.init.InitEventListener;
import com.alibaba.wireless.init.InitFlow;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.user.AliMemberService;

import java.util.HashMap;
import java.util.Map;

/**
 * 程序初始化入口
 * 初始化分为 Application、Home、Core、Normal 四个阶段
 */
public class AppInitFlow {

    /**
     * Only two group names trigger anything here; finishing home or core does nothing.
     */
    private static void initFinish(String actionGroup) {
        if (actionGroup.equals("application_init_action")) {
            // The three groups are handed to the scheduler in this order. Each name must match a
            // key in the map returned by init().
            InitScheduler.getInstance().execute("home_init_action");
            InitScheduler.getInstance().execute("core_init_action");
            InitScheduler.getInstance().execute("normal_init_action");
        } else if (actionGroup.equals("normal_init_action")) {
            ServiceManager.get(AliMemberService.class);

            // Sends the MeasureDO entries that BaseInitTask.onPostExecute added for every finished
            // task, once the normal group has ended.
            AppInitMonitor.commit();
        }
    }

    /**
     * application入口函数
     */
    public static Map<String, InitFlow> init() {
        AppInitialization.setsInitEventListener(new InitEventListener() {
            @Override
            public void onInitStart(String actionGroup) {
            }

            @Override
            public void onInitFinish(final String actionGroup) {
                // When a group reports finishing on the main thread, the follow-up work is moved
                // to AliThreadPool so that starting further groups happens off the UI thread.
                // Otherwise it runs on the reporting thread.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    AliThreadPool.runNow(new Runnable() {
                        @Override
                        public void run() {
                            initFinish(actionGroup);
                        }
                    });
                } else {
                    initFinish(actionGroup);
                }
            }
        });

        // These keys are the strings initFinish compares against and passes to
        // InitScheduler.execute, so renaming one means renaming both.
        Map<String, InitFlow> initFlows = new HashMap<String, InitFlow>();
        initFlows.put("application_init_action", buildApplicationInitFlow());
        initFlows.put("home_init_action", buildHomeInitFlow());
        initFlows.put("core_init_action", buildCoreInitFlow());
        initFlows.put("normal_init_action", buildNormalFlow());
        return initFlows;
    }

    /**
     * Application 阶段
     */
    public static InitFlow buildApplicationInitFlow() {
        InitFlow initFlow = new InitFlow("Application Flow");
        // The application flow sets a timeout of -1, while the core flow sets 5000.
        initFlow.setTimeout(-1);
        initFlow.addInitJob(1, new DBRegistryInitTask());      // DB初始化
        initFlow.addInitJob(1, new FlowGatewayInitTask());
        initFlow.addInitJob(2, new OnlineMonitorInitTask());   // 初始化监控
        initFlow.addInitJob(3, new UserTrackInitTask());
        initFlow.addInitJob(4, new SpacexPreInitTask());       // SPACEX预初始化
        initFlow.addInitJob(5, new OrangeInitTask());          // 初始化orange
        initFlow.addInitJob(6, new PopLayerInitTask());
        initFlow.addInitJob(7, new ComponentInitTask());
        initFlow.addInitJob(8, new FeedbackInitTask());
        return initFlow;
    }

    /**
     * Home 阶段
     */
    public static InitFlow buildHomeInitFlow() {
        InitFlow initFlow = new InitFlow("Home Flow");
        initFlow.addInitJob(1, new AlisdkInitTask());
        initFlow.addInitJob(1, new DeviceIdInitTask());

        // A whole InitFlow is added as a job here: the light sub-flow, with its own steps 1 to 6,
        // sits at step 1 beside AlisdkInitTask and DeviceIdInitTask.
        InitFlow subLightFlow = new InitFlow("Light Flow");
        subLightFlow.addInitJob(1, new CommonUiInitTask());
        subLightFlow.addInitJob(1, new MtopApiInitTask());
        subLightFlow.addInitJob(2, new LibProxyInitTask());
        subLightFlow.addInitJob(3, new HttpDnsInitTask());
        subLightFlow.addInitJob(4, new ViewSyncInitTask());
        subLightFlow.addInitJob(5, new AliMemberInitTask());
        subLightFlow.addInitJob(6, new TouchInitTask());
        initFlow.addInitJob(1, subLightFlow);

        initFlow.addInitJob(2, new WeexInitTask());

        // The second sub-flow sits at step 3 after WeexInitTask. Inside it, LogInitTask and
        // WangwangInitTask share step 2 after NavInitTask.
        InitFlow subLight2Flow = new InitFlow("Light2 Flow");
        subLight2Flow.addInitJob(1, new NavInitTask());
        subLight2Flow.addInitJob(2, new LogInitTask());
        subLight2Flow.addInitJob(2, new WangwangInitTask());
        initFlow.addInitJob(3, subLight2Flow);

        return initFlow;
    }

    /**
     * Core 阶段
     */
    public static InitFlow buildCoreInitFlow() {
        InitFlow initFlow = new InitFlow("Core Flow");
        initFlow.setTimeout(5000);
        // Some jobs pass two extra booleans to addInitJob. Core uses false/true here; the normal
        // flow also uses true/false for its step-3 jobs.
        initFlow.addInitJob(1, new AccsInitTask(), false, true);
        initFlow.addInitJob(1, new FlutterTask(), false, true);
        initFlow.addInitJob(1, new SpacexInitTask());
        initFlow.addInitJob(2, new WingInitTask(), false, true);
        initFlow.addInitJob(2, new AppMonitorInitTask());
        initFlow.addInitJob(4, new UpdateInitTask());

        return initFlow;
    }

    /**
     * Normal 阶段
     */
    public static InitFlow buildNormalFlow() {
        InitFlow initFlow = new InitFlow("Normal Flow");
        initFlow.addInitJob(1, new HaInitTask(), false, true);
        initFlow.addInitJob(2, new SpacexConfigInitTask(), false, true);
        initFlow.addInitJob(3, new MotuCrashInitTask(), true, false);
        initFlow.addInitJob(3, new AusInitTask(), true, false);
        initFlow.addInitJob(3, new AliPrivacyInitTask(), true, false);
        initFlow.addInitJob(3, new ShareInitTask(), true, false);
        initFlow.addInitJob(3, new DaiInitTask(), true, false);


        return initFlow;
    }

    public static InitEventListener getInitEventListener() {
        // Returns whatever listener AppInitialization currently holds, which is the one set in
        // init() once that has run.
        return AppInitialization.getsInitEventListener();
    }
}
