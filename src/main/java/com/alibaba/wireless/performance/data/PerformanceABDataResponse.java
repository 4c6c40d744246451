package com.alibaba.wireless.performance.data;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply of the PerformanceX AB query.
 */
public class PerformanceABDataResponse extends BaseOutDo {
    private PerformanceABData data;

    @Override
    public PerformanceABData getData() {
        return data;
    }

    public void setData(PerformanceABData data) {
        this.data = data;
    }
}
