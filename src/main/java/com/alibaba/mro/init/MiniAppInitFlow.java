/*
 * Runs a reduced startup with a single "application_init_action" flow, which is registered and
 * executed at once. Its own jobs fill steps 1 and 2, and the home and core flows are nested as
 * sub-flows at step 3 instead of being separate groups. No InitEventListener is installed here, so
 * no later groups are chained after this flow.
 */
package com.alibaba.mro.init;

import com.alibaba.mro.init.application.PopLayerInitTask;
import com.alibaba.mro.init.application.UserTrackInitTaskLite;
import com.alibaba.mro.init.core.HaInitTask;
import com.alibaba.mro.init.core.MotuCrashInitTask;
import com.alibaba.mro.init.core.NavInitTask;
import com.alibaba.mro.init.core.SpacexPreInitTask;
import com.alibaba.mro.init.core.WingInitTask;
import com.alibaba.mro.init.home.AlisdkInitTask;
import com.alibaba.mro.init.home.LogInitTask;
import com.alibaba.wireless.init.InitFlow;
import com.alibaba.wireless.init.InitScheduler;

import java.util.HashMap;
import java.util.Map;

/**
 * 精简版程序初始化入口
 * Home、Core 阶段作为子流程加入到 Application 阶段内执行
 */
public class MiniAppInitFlow {

    /**
     * application入口函数
     */
    public static void init() {
        Map<String, InitFlow> initFlows = new HashMap<String, InitFlow>();
        initFlows.put("application_init_action", buildApplicationInitFlow());
        // The flow is registered before execute is called with the same key.
        InitScheduler.getInstance().registerInitFlow(initFlows);
        InitScheduler.getInstance().execute("application_init_action");
    }

    /**
     * Application 阶段
     */
    public static InitFlow buildApplicationInitFlow() {
        InitFlow initFlow = new InitFlow("Application Flow");
        initFlow.setTimeout(-1);
        initFlow.addInitJob(1, new UserTrackInitTaskLite());
        initFlow.addInitJob(2, new SpacexPreInitTask());       // SPACEX预初始化
        initFlow.addInitJob(2, new AlisdkInitTask());
        initFlow.addInitJob(2, new WingInitTask());
        initFlow.addInitJob(2, new PopLayerInitTask());

        // Both nested flows share step 3, after UserTrackInitTaskLite at step 1 and the four
        // step-2 jobs.
        initFlow.addInitJob(3, buildHomeInitFlow());
        initFlow.addInitJob(3, buildCoreInitFlow());

        return initFlow;
    }

    /**
     * Home 阶段
     */
    public static InitFlow buildHomeInitFlow() {
        InitFlow initFlow = new InitFlow("Home Flow");
        // The home flow holds just this one sub-flow: NavInitTask at step 1, then LogInitTask at
        // step 2.
        InitFlow subLight2Flow = new InitFlow("Light2 Flow");
        subLight2Flow.addInitJob(1, new NavInitTask());
        subLight2Flow.addInitJob(2, new LogInitTask());
        initFlow.addInitJob(1, subLight2Flow);

        return initFlow;
    }

    /**
     * Core 阶段
     */
    public static InitFlow buildCoreInitFlow() {
        InitFlow initFlow = new InitFlow("Core Flow");
        initFlow.setTimeout(5000);
        // These pass the same flag pairs as the full flow: HaInitTask with false/true and
        // MotuCrashInitTask with true/false.
        initFlow.addInitJob(1, new HaInitTask(), false, true);
        initFlow.addInitJob(2, new MotuCrashInitTask(), true, false);
        return initFlow;
    }
}
