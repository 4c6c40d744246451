package com.alibaba.wireless.model.impl.weex;

import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;

/**
 * Another DefPlugin identified by NAME whose two interception hooks decline every call, leaving
 * only the inherited behaviour.
 */
public class WeexJSPlugin extends DefPlugin{

    public static final String NAME = "weex_js_plugin";

    public WeexJSPlugin(PluginContext ctx) {
        super(ctx);
    }


    @Override
    public boolean intercept(String api, Object... args) {
        return false;
    }

    @Override
    public String interceptMtop(Object... args) {
        return null;
    }
}
