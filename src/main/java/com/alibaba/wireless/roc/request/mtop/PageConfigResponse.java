package com.alibaba.wireless.roc.request.mtop;

import com.alibaba.wireless.roc.model.PageConfigDO;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The answer of the page config API: the page's configuration (its components, layout and
 * bindings).
 */
public class PageConfigResponse extends BaseOutDo {

    private PageConfigDO data;

    @Override
    public PageConfigDO getData() {
        return data;
    }

    public void setData(PageConfigDO data) {
        this.data = data;
    }
}
