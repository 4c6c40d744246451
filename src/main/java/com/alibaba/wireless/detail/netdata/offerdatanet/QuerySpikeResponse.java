package com.alibaba.wireless.detail.netdata.offerdatanet;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway answer to the spike remind requests.
 */
public class QuerySpikeResponse extends BaseOutDo {
    private QuerySpikeResponseData data;

    public void setData(QuerySpikeResponseData data) {
        this.data = data;
    }

    @Override
    public QuerySpikeResponseData getData() {
        return data;
    }
}
