package com.alibaba.wireless.performance.data;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply of mtop.alibaba.wireless.performancex.getDeviceBasePerformanceInfo.
 */
public class BasePerformanceResponse extends BaseOutDo {
    private BasePerformanceData data;

    @Override
    public BasePerformanceData getData() {
        return data;
    }

    public void setData(BasePerformanceData data) {
        this.data = data;
    }
}
