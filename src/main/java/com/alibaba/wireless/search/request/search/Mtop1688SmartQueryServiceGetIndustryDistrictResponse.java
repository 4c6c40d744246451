package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688SmartQueryServiceGetIndustryDistrictResponse extends BaseOutDo {

    private Mtop1688SmartQueryServiceGetIndustryDistrictResponseData data;

    @Override
    public Mtop1688SmartQueryServiceGetIndustryDistrictResponseData getData() {
        return data;
    }

    public void setData(Mtop1688SmartQueryServiceGetIndustryDistrictResponseData data) {
        this.data = data;
    }
}
