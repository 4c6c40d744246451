package com.alibaba.wireless.plugin.pkg.net;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The debug plug-in lookup's answer: the plug-in package described by the scanned json.
 */
public class GetDebugPluginResponse extends BaseOutDo {

    private GetDebugPluginResponseData data;

    @Override
    public GetDebugPluginResponseData getData() {
        return data;
    }

    public void setData(GetDebugPluginResponseData data) {
        this.data = data;
    }
}
