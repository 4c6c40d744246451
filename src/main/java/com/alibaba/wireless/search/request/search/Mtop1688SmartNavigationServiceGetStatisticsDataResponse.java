package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688SmartNavigationServiceGetStatisticsDataResponse extends BaseOutDo {

    private Mtop1688SmartNavigationServiceGetStatisticsDataResponseData data;

    @Override
    public Mtop1688SmartNavigationServiceGetStatisticsDataResponseData getData() {
        return data;
    }

    public void setData(Mtop1688SmartNavigationServiceGetStatisticsDataResponseData data) {
        this.data = data;
    }
}
