package com.alibaba.wireless.plugin.pkg.net;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The plug-in list lookup's answer.
 */
public class GetPluginsResponse extends BaseOutDo {

    private GetPluginsResponseData data;

    @Override
    public GetPluginsResponseData getData() {
        return data;
    }

    public void setData(GetPluginsResponseData data) {
        this.data = data;
    }
}
