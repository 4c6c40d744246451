/*
 * Implements PluginService by forwarding each puhuo call to the PuhuoMgr singleton, with no state
 * of its own. The lifecycle hooks are empty.
 */
package com.alibaba.wireless.plugin;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.plugin.puhuo.PuhuoMgr;

public class PluginServiceImpl implements PluginService{
    @Override
    public boolean puhuoSupported(String pageName) {
        return PuhuoMgr.getInstance().supported(pageName);
    }

    @Override
    public JSONObject getPlugins() {
        return PuhuoMgr.getInstance().getPlugins();
    }

    @Override
    public void registerOnPuhuoCallback(OnPuhuoCallback callback) {
        PuhuoMgr.getInstance().register(callback);
    }

    @Override
    public void unregisterOnPuhuoCallback(OnPuhuoCallback callback) {
        PuhuoMgr.getInstance().unregister(callback);
    }

    @Override
    public void reloadPuhuo() {
        // Reload is delegated as a full load on the manager.
        PuhuoMgr.getInstance().load();
    }

    @Override
    public void putPuhuoBundle(Bundle bundle) {
        // Only the "offerId" key is read; a null bundle or a missing key leaves the manager's
        // offer id unchanged.
        if(bundle != null && bundle.containsKey("offerId")){
            PuhuoMgr.getInstance().setOfferId(bundle.getString("offerId"));
        }
    }

    /**
     * All state is in the PuhuoMgr singleton, so there is nothing to set up per instance.
     */
    @Override
    public void init(Context context, ServiceConfig config) {

    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }
}
