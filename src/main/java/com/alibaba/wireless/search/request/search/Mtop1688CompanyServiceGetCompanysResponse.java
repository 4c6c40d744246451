package com.alibaba.wireless.search.request.search;

import mtopsdk.mtop.domain.BaseOutDo;

public class Mtop1688CompanyServiceGetCompanysResponse extends BaseOutDo {

    private Mtop1688CompanyServiceGetCompanysResponseData data;

    @Override
    public Mtop1688CompanyServiceGetCompanysResponseData getData() {
        return data;
    }

    public void setData(Mtop1688CompanyServiceGetCompanysResponseData data) {
        this.data = data;
    }
}
