/*
 * Claims only first-page requests to the recommendation-card API and asks them to fall back to
 * cache when the network fails. intercept never intercepts, and every other request returns null.
 */
package com.alibaba.wireless.model.impl.home;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;

public class CainixhPlugin extends DefPlugin {
    public static final String NAME = "home_cainixih";

    public CainixhPlugin(PluginContext context) {
        super(context);
    }

    @Override
    public boolean intercept(String name, Object... params) {
        return false;
    }

    @Override
    public String interceptMtop(Object... params) {
        if (params != null && params.length == 1 && (params[0] instanceof NetRequest)) {
            NetRequest request = (NetRequest) params[0];
            if(request.getRequestDO() instanceof MtopApi) {
                MtopApi api = (MtopApi) request.getRequestDO();
                // only the first page of recommendations
                if("mtop.1688.wirelesscenter.recommend.getIrecomCards".equals(api.API_NAME) &&
                        "1".equals("" + api.get("page"))) {
                    request.setUseCacheAfterNetRequestFail(true);
                    return NAME;
                }
            }
        }
        return null;
    }
}
