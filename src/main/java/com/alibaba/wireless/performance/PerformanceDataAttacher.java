/*
 * Supplies extra fields for a page's tracking event when the performance experiment is enabled.
 * These are the A/B data, the strategy fields for the page's spm-cnt and the device level.
 */
package com.alibaba.wireless.performance;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.wireless.performance.data.PerformanceStrategyData;
import com.alibaba.wireless.performance.data.PerformanceXABCenter;
import com.alibaba.wireless.performance.data.PerformanceXStrategyCenter;
import com.alibaba.wireless.ut.core.IDataAttacher;

import java.util.HashMap;
import java.util.Map;

public class PerformanceDataAttacher implements IDataAttacher<String> {
    @Override
    public Map<String, String> dataAttach(String pageName, Map<String ,String> params, Map<String, String> spm_params) {

        String spm = params.containsKey("spm-cnt") ? params.get("spm-cnt") : "";

        Map<String, String> dataAttach = new HashMap<>();
        // Returns an empty map, not null, when the experiment is off.
        if (PerformanceXABCenter.performanceXEnable()) {

            dataAttach.put("abtest_data", PerformanceXABCenter.performanceXABData());

            //附加该 spm 对应的策略数据
            PerformanceStrategyData.PagesStrategy pagesStrategy = PerformanceXStrategyCenter.getStrategiesBySpm(spm);
            // A page with no matching strategy simply gets no strategy fields.
            if (pagesStrategy != null) {
                dataAttach.putAll(pagesStrategy.getUtData());
            }

            dataAttach.put("deviceLevel", String.valueOf(AliHardware.getDeviceLevel()));
        }

        return dataAttach;
    }

    /**
     * Matches the String type parameter this attacher is declared with.
     */
    @Override
    public Class getTargetClass() {
        return String.class;
    }
}
