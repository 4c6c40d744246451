/*
 * Claims two page-API requests for this plugin: interceptMtop returns the plugin's own name when
 * the single NetRequest argument wraps a DApi with either of two API names, and null otherwise.
 * intercept never claims an API call.
 */
package com.alibaba.wireless.model.impl.weex;

import com.alibaba.wireless.dcenter.api.DApi;
import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;
import com.alibaba.wireless.net.NetRequest;

public class WeexDataPlugin extends DefPlugin{

    public static final String NAME = "weex_datas_plugin";

    public WeexDataPlugin(PluginContext pluginCtx) {
        super(pluginCtx);
    }

    @Override
    public boolean intercept(String api, Object... args) {
        return false;
    }

    @Override
    public String interceptMtop(Object... args) {
        // Anything other than exactly one NetRequest argument is declined with null.
        if(args == null || args.length != 1 || !(args[0] instanceof NetRequest))return null;

        NetRequest request = (NetRequest)args[0];
        Object o = request.getRequestDO();
        if( o instanceof DApi) {
            DApi api = (DApi)o;
            if("mtop.ali.1688.smartui.geturlconfig".equals(api.API_NAME)) {
                return "weex_datas_plugin";
            }

            if("mtop.ali.1688.smartui.geturldata".equals(api.API_NAME)) {
                return "weex_datas_plugin";
            }

        }

        return null;
    }
}
