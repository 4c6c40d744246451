/*
 * Abstract launcher activity that decides how an incoming launch proceeds. A subclass passes its
 * launch intent to checkAction. checkAction marks deep links, logs the launch, asks FlowRouter for
 * a FlowContext, and performs a normal start when there is no flow. When
 * FlowGateWay.isNavInLauncher is set, it runs timed init jobs on a pool thread and then posts the
 * call to FlowRouter.startFlow. A re-delivered intent marks the launch as warm and fills in any
 * FlowGateWay statics that were never set.
 */
package com.alibaba.wireless.flowgateway;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.flowgateway.log.AliTraceLogger;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public abstract class FlowOpenActivity extends AlibabaBaseLibActivity {

    private FlowMonitor mFlowMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // checkAction uses mFlowMonitor without a null check, so it must run after this.
        mFlowMonitor = FlowMonitor.getInstance();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        //冷启没有
        if (mFlowMonitor == null) {
            mFlowMonitor = FlowMonitor.getInstance();
        }
        // A new intent reaching the existing activity counts as a warm start for the next
        // FlowMonitor commit.
        mFlowMonitor.setColdBoot(false);

        if (null == FlowGateWay.application) {
            FlowGateWay.application = AppUtil.getApplication();
        }

        // Fallbacks so that checkAction on a re-delivered intent does not meet a null application
        // or logger.
        if (null == FlowGateWay.logger) {
            FlowGateWay.logger = new AliTraceLogger();
        }
    }

    /**
     * A null intent returns before any logging or timing.
     */
    protected void checkAction(Intent intent) {
        if (intent == null) {
            return;
        }
        // Only ACTION_VIEW launches count as deep links, and only those are reported by
        // FlowMonitor.commit.
        mFlowMonitor.setDeepLink(Intent.ACTION_VIEW.equals(intent.getAction()));
        if (mFlowMonitor.isDeepLink()) {
            FlowGateWay.logger.onCallingUpApplication();
        }

        FlowGateWay.logger.onDeviceRegister();
        mFlowMonitor.onAppLaunchEnd();
        mFlowMonitor.onAppParseStart();
        FlowContext flowContext = FlowRouter.getInstance().buildFlowContext(this);

        // No clipboard URL and no parsed target means a plain launch; onAppParseEnd is not stamped
        // on this path.
        if (!flowContext.isFlow()) {
            onNormalStart();
            FlowGateWay.logger.onAppNormalStart(flowContext);
            return;
        }

        mFlowMonitor.onAppParseEnd();

        if (FlowGateWay.isNavInLauncher) {
            // The jobs run in this order because each FlowMonitor call closes one job's window and
            // opens the next.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    // The subclass hook runs first on the pool thread, outside the timed job
                    // windows.
                    flowGateInitTask();

                    //初始化时间统计
                    mFlowMonitor.onTaskNavStart();
                    InitScheduler.getInstance().initJobIfNeeded("nav");
                    mFlowMonitor.onTaskUTStart();
                    InitScheduler.getInstance().initJobIfNeeded("user_track");
                    mFlowMonitor.onTaskWeexStart();
                    InitScheduler.getInstance().initJobIfNeeded("weex");
                    mFlowMonitor.onTaskHudongStart();
                    InitScheduler.getInstance().initJobIfNeeded("alisdk");
                    InitScheduler.getInstance().initJobIfNeeded("wing");
                    InitScheduler.getInstance().initJobIfNeeded("touch");
                    InitScheduler.getInstance().initJobIfNeeded("popLayer");
                    mFlowMonitor.onTaskEnd();

                    mFlowMonitor.onAppNavStart();

                    // Navigation is posted through Handler_ only after every init job has
                    // returned.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // startFlow's callback finishes this activity after navigating, so the
                            // normal start has to be launched before it.
                            if (FlowGateWay.isBackToHome) {
                                onNormalStart();
                            }
                            FlowRouter.getInstance().startFlow(FlowOpenActivity.this);
                        }
                    });
                }
            });
        } else {
            // With the flag off, the context built above stays in FlowRouter and no flow
            // navigation is started from here.
            onNormalStart();
        }
    }

    /**
     * 正常启动入口，由子类实现
     */
    protected abstract void onNormalStart();

    /**
     * 开机必要权限申请
     */
    protected abstract void checkPermission();

    /**
     * 初始化耗时任务可覆写，在发起flow跳转前于后台线程执行。
     */
    protected void flowGateInitTask() {

    }
}
