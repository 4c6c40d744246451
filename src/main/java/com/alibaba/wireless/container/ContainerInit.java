/*
 * Startup wiring for the container. It sets up the ContainerX adapters with the application,
 * optionally registers four schedule tasks, raises the app-launch trigger, optionally initialises
 * mini apps, and registers two WindVane JS bridge plugins. The schedule tasks are registered
 * before the launch trigger is raised.
 */
package com.alibaba.wireless.container;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.wireless.container.adapter.ContainerXAdapterInitializer;
import com.alibaba.wireless.container.miniapp.MiniAppInitTask;
import com.alibaba.wireless.container.schedule.H5DataPreloadScheduleTask;
import com.alibaba.wireless.container.schedule.H5ResourcePreloadScheduleTask;
import com.alibaba.wireless.container.schedule.MtopNavScheduleTask;
import com.alibaba.wireless.container.schedule.PreloadScheduleTask;
import com.alibaba.wireless.container.windvane.jsbridge.AlarmHandler;
import com.alibaba.wireless.container.windvane.preload.jsbridge.H5PrefetchHandler;
import com.alibaba.wireless.schedule.ScheduleManager;
import com.alibaba.wireless.schedule.trigger.ScheduleTriggerManager;
import com.alibaba.wireless.util.AppUtil;

public class ContainerInit {

    public void init() {
        // With no arguments, both mini apps and schedule tasks are enabled.
        init(true, true);
    }

    public void init(boolean enableMiniApp) {
        // This form enables mini apps only if asked and always leaves schedule tasks off.
        init(enableMiniApp, false);
    }

    public void init(boolean enableMiniApp, boolean enableSchedule) {
        ContainerXAdapterInitializer.init(AppUtil.getApplication());
        if (enableSchedule) {
            // 注册 Schedule
            ScheduleManager.getInstance().registerTask(MtopNavScheduleTask.build(), true);
            ScheduleManager.getInstance().registerTask(PreloadScheduleTask.build(), true);
            ScheduleManager.getInstance().registerTask(H5DataPreloadScheduleTask.build(), true);
            ScheduleManager.getInstance().registerTask(H5ResourcePreloadScheduleTask.build(), false);
        }
        // 调度中心注册应用启动后的触发
        ScheduleTriggerManager.appLaunchTrigger();

        // Mini app setup runs after the launch trigger.
        if (enableMiniApp) {
            MiniAppInitTask.init();
        }
        //h5预加载
        WVPluginManager.registerPlugin("AliPrefetch", new H5PrefetchHandler());
        //h5日历
        WVPluginManager.registerPlugin("AliCalendar", AlarmHandler.class);

    }
}
