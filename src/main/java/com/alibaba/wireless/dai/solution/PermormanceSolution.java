package com.alibaba.wireless.dai.solution;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.performance.data.PerformanceStrategyData;
import com.alibaba.wireless.performance.data.PerformanceXStrategyCenter;

import java.util.List;

/**
 * The on-device solution registered as "cbu_PerformanceXSolution": the page strategies
 * (prefetch, pre-render) it computes join those of PerformanceXStrategyCenter.
 */
public class PermormanceSolution {

    public void onResult(JSONObject result) {
        if (result == null || result.getJSONArray("pagesStrategy") == null) {
            return;
        }
        List<PerformanceStrategyData.PagesStrategy> strategies = JSON.parseArray(
                result.getJSONArray("pagesStrategy").toJSONString(), PerformanceStrategyData.PagesStrategy.class);
        PerformanceXStrategyCenter.addStrategyData(strategies);
    }
}
