package com.alibaba.wireless.rehoboam.runtime.netdata;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply of ListDataTimerRequest: data is a JSON string holding rstModel.result (the flows) and
 * rstModel.extInfo.
 */
public class ListDataTimerResponse extends BaseOutDo {

    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
