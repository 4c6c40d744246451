/*
 * A DefPlugin registered under NAME that intercepts nothing: intercept always returns false and
 * interceptMtop always returns null.
 */
package com.alibaba.wireless.model.impl.weex;

import com.alibaba.wireless.mx.plugin.DefPlugin;
import com.alibaba.wireless.mx.plugin.PluginContext;

public class WeexInnerPlugin extends DefPlugin{
    public static final String NAME = "weex_inner_js_plugin";

    public WeexInnerPlugin(PluginContext ctx) {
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
