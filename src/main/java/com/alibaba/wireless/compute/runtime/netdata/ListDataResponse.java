package com.alibaba.wireless.compute.runtime.netdata;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply of the compute list and test-config requests: data is a JSON string.
 */
public class ListDataResponse extends BaseOutDo {

    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
