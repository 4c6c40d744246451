package com.alibaba.wireless.roc.request.mtop;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The answer of the component data API: each requested component id mapped to its data (JSON
 * text).
 */
public class ComponentDataResponse extends BaseOutDo {

    private Map<String, Object> data;

    @Override
    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
