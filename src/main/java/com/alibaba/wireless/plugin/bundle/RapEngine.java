/*
 * Prepares the Weex runtime for plugin pages. initRapEngine registers two modules and six
 * components under their names, then calls RapApi.setup. All the registrations share one try
 * block, so an exception from any of them logs its message and skips the rest, while RapApi.setup
 * still runs afterwards.
 */
package com.alibaba.wireless.plugin.bundle;

import com.alibaba.wireless.plugin.bridge.RapApi;
import com.alibaba.wireless.plugin.bridge.RapCallerModule;
import com.alibaba.wireless.plugin.bridge.RapEmbed;
import com.alibaba.wireless.plugin.bridge.module.RapWXEventModule;
import com.alibaba.wireless.plugin.ui.chart.WXQAPBarChart;
import com.alibaba.wireless.plugin.ui.chart.WXQAPHorizontalBarChart;
import com.alibaba.wireless.plugin.ui.chart.WXQAPLineChart;
import com.alibaba.wireless.plugin.ui.chart.WXQAPPieChart;
import com.alibaba.wireless.plugin.ui.chart.WXQAPRadarChart;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.utils.WXLogUtils;

/**
 *
 * 初始化RapEngine环境
 *
 */

public class RapEngine {

    public static void initRapEngine () {

        /**
         * 注册WXModules
         * 注册WXComponent
         */
        registerModulesAndComponents();

        /**
         * 初始化RapPlugin环境
         */
        RapApi.setup();
    }

    /**
     * 注册WXModules和WXComponent
     */
    private static void registerModulesAndComponents() {

        try {
            // These names are the ones page code uses to reach the modules and components; for
            // example, a line-chart element is backed by WXQAPLineChart.
            WXSDKEngine.registerModule("event", RapWXEventModule.class);
            WXSDKEngine.registerModule("rapcaller", RapCallerModule.class);

            WXSDKEngine.registerComponent("line-chart", WXQAPLineChart.class);
            WXSDKEngine.registerComponent("radar-chart", WXQAPRadarChart.class);
            WXSDKEngine.registerComponent("bar-chart", WXQAPBarChart.class);
            WXSDKEngine.registerComponent("horizontal-bar-chart", WXQAPHorizontalBarChart.class);
            WXSDKEngine.registerComponent("pie-chart", WXQAPPieChart.class);

            WXSDKEngine.registerComponent("embed", RapEmbed.class);

        } catch (Exception e) {
            WXLogUtils.e("[TBWXSDKEngine] registerModulesAndComponents:"
                    + e.getMessage());
        }

    }

}
