package com.alibaba.wireless.roc.request.mtop;

import com.alibaba.wireless.roc.model.ComponentTemplateDO;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComponentTemplatesResponse extends BaseOutDo {

    private List<ComponentTemplateDO> result;

    public List<ComponentTemplateDO> getResult() {
        return result;
    }

    public void setResult(List<ComponentTemplateDO> result) {
        this.result = result;
    }

    @Override
    public Object getData() {
        return result;
    }
}
