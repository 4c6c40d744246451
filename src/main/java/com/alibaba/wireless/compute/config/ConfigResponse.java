package com.alibaba.wireless.compute.config;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply to ConfigRequest: data is a JSON string that parses into ConfigData.
 */
public class ConfigResponse extends BaseOutDo {

    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
