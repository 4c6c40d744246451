/*
 * Builds the list of plugin entries and hands it, as a fastjson JSONObject, to registered
 * OnPuhuoCallback listeners. setup walks the packages whose category code is "dstribute". It turns
 * each usable one into a PuhuoPlugin whose URL carries the current offer id, and always appends a
 * fixed "add" entry. getPlugins returns the same structure on demand. The callback list, the entry
 * list and setup all use the PuhuoMgr.class lock. setOfferId must be called before setup for the
 * id to reach the URLs.
 */
package com.alibaba.wireless.plugin.puhuo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.OnPuhuoCallback;
import com.alibaba.wireless.plugin.pkg.PluginPkgMgr;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.pkg.util.PkgUtil;
import com.alibaba.wireless.plugin.puhuo.bean.PuhuoPlugin;
import com.alibaba.wireless.plugin.puhuo.bean.PuhuoPlugins;

import java.util.ArrayList;
import java.util.List;

public class PuhuoMgr {
    private static PuhuoMgr mInstance = new PuhuoMgr();
    private String mOfferId = null;

    public static PuhuoMgr getInstance(){
        return mInstance;
    }

    private List<OnPuhuoCallback> mCallbacks = new ArrayList<>();
    /**
     * Rebuilt from scratch by each setup. Because setup always adds the "add" entry, this list is
     * empty only before the first setup.
     */
    private List<PuhuoPlugin> mPluhgins = new ArrayList<PuhuoPlugin>();
    public JSONObject getPlugins(){
        // Size 0 means setup has never run, so an empty package list is fed in. That yields only
        // the "add" entry and also notifies the callbacks.
        if(mPluhgins.size() ==0){
            setup(new ArrayList<PluginInfo>());
        }
        PuhuoPlugins puhuoPlugins = new PuhuoPlugins();
        puhuoPlugins.list = new ArrayList<>();
        puhuoPlugins.list.addAll(mPluhgins);
        try{
            // Round-trips through a JSON string to get a JSONObject whose "list" holds the
            // entries; any serialization failure falls through to return null.
            return JSONObject.parseObject(JSON.toJSONString(puhuoPlugins));
        }catch (Throwable e){

        }
        return null;
    }
    public void register(OnPuhuoCallback callback){
        synchronized (PuhuoMgr.class){
            // Null and already registered callbacks are ignored, so each listener is notified once
            // per setup.
            if(callback != null && !mCallbacks.contains(callback)){
                mCallbacks.add(callback);
            }
        }
    }

    public void unregister(OnPuhuoCallback callback){
        synchronized (PuhuoMgr.class){
            if(callback != null && mCallbacks.contains(callback)){
                mCallbacks.remove(callback);
            }
        }
    }

    public void load(){
        // Only asks PluginPkgMgr to refresh; the entry list changes when setup is next called.
        PluginPkgMgr.getInstance().updatePlugin();
    }

    public void setOfferId(String offerId){
        mOfferId = offerId;
    }

    public String getOfferId(){
        return mOfferId;
    }

    public void setup(List<PluginInfo> pkgs){

        synchronized (PuhuoMgr.class){

            mPluhgins.clear();

            if(pkgs != null){
                for (PluginInfo plugin : pkgs) {
                    if("dstribute".equals(plugin.getCategoryCode())){
                        if(plugin.getPages() != null && plugin.getPages().size()>0){
                            // Entries are made only when the resolved URL of the "yijiandaifa"
                            // page is non-empty.
                            String url = PkgUtil.getPageUrl(plugin,PkgUtil.getPluginPage(plugin,"yijiandaifa"));
                            if(!TextUtils.isEmpty(url)){
                                PuhuoPlugin puplugin = new PuhuoPlugin();
                                puplugin.name = plugin.getAppName();
                                puplugin.type = "plugin";
                                if(!TextUtils.isEmpty(getOfferId())){
                                    if(url.indexOf("?") == -1){
                                        puplugin.url = url+"?offerid="+getOfferId();
                                    }else{
                                        puplugin.url = url+"&offerid="+getOfferId();
                                    }
                                }else{
                                    puplugin.url = url;
                                }

                                // iconUrl stays unset when the package has no icon.
                                if(!TextUtils.isEmpty(plugin.getIcon())){
                                    puplugin.iconUrl = plugin.getIcon();
                                }
                                mPluhgins.add(puplugin);
                            }
                        }
                    }
                }
            }

            // 固定追加的“添加”入口
            PuhuoPlugin puplugin = new PuhuoPlugin();
            // Added after the loop, so this entry is always last, even when no package matches or
            // pkgs is null.
            puplugin.name = "添加";
            puplugin.iconUrl = "https://static.example/tfs/TB1FfOEGN9YBuNjy0FfXXXIsVXa-200-200.png";
            puplugin.url = "https://apps.example/apps/open/distribuction-tools.html?wh_weex=true";
            puplugin.type="add";
            mPluhgins.add(puplugin);

            if(mCallbacks != null){
                PuhuoPlugins puhuoPlugins = new PuhuoPlugins();
                puhuoPlugins.list = new ArrayList<>();
                puhuoPlugins.list.addAll(mPluhgins);
                try {
                    // Serialized once, and the same JSONObject is handed to every callback. Any
                    // exception, including one thrown by a callback, is printed and stops
                    // notification of the remaining callbacks.
                    JSONObject plugins = JSONObject.parseObject(JSON.toJSONString(puhuoPlugins));
                    for (OnPuhuoCallback callback:
                            mCallbacks) {
                        callback.onPuhuoPluginLoaded(plugins);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false for any input; paramStr is not read.
     */
    public boolean supported(String paramStr){

        return false;
    }
}
