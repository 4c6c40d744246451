package com.alibaba.wireless.roc.request.mtop;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class TemplateUrlsResponse extends BaseOutDo {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }

    @Override
    public Object getData() {
        return result;
    }
}
