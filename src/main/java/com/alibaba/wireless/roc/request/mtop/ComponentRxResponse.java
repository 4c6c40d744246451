package com.alibaba.wireless.roc.request.mtop;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Bundle text by url.
 */
public class ComponentRxResponse extends BaseOutDo {

    private Map<String, String> data;

    @Override
    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
