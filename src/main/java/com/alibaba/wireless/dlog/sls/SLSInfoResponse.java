package com.alibaba.wireless.dlog.sls;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The answer to SLSInfoRequest: its data is a JSON text whose "result" holds the SLSData.
 */
public class SLSInfoResponse extends BaseOutDo {

    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
