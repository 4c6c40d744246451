/*
 * Loads the rap_common_config entry of the com.alibaba.mobile.rap namespace through SpaceXClient
 * and splits it up. The rap_prefix array is handed to PluginAirUrlMgr, and error_page is kept here
 * for getErrorPage.
 */
package com.alibaba.wireless.plugin.pkg;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.support.SpaceXClient;

/**
 * 配置插件相关基础配置, 支持解析如下structure
 * <pre>
 *     {
 *          "rap_prefix": [
 *		        "http://assets.example/app/rapapp-assets/",
 *		        "https://cdn.example/p/rapapp-assets/assets/"
 *	        ],
 *          "error_page": "..."
 *     }
 * </pre>
 */
public class PluginConfigMgr extends SpaceXClient {

    private static PluginConfigMgr sInstance = null;

    private PluginConfigMgr(){

    }

    public static PluginConfigMgr getInstance(){
        if(sInstance == null){
            synchronized(PluginConfigMgr.class){
                if(sInstance == null){
                    sInstance = new PluginConfigMgr();
                    sInstance.init("com.alibaba.mobile.rap", "rap_common_config");
                }
            }
        }
        return sInstance;
    }

    /**
     * 解析配置数据
     */
    @Override
    protected void parseConfig(JSON data){
        super.parseConfig(data);
        // Non-object config leaves both the prefix list and the error page unchanged. An object
        // without rap_prefix passes null on, which PluginAirUrlMgr ignores.
        if(data == null || !(data instanceof JSONObject)){
            return;
        }
        JSONObject jObj = (JSONObject)data;
        JSONArray rapPrefix = jObj.getJSONArray("rap_prefix");
        PluginAirUrlMgr.getInstance().parseConfig(rapPrefix);

        // Overwritten on every object config, so a missing error_page key resets it to null.
        mErrorPage = jObj.getString("error_page");
    }


    private String mErrorPage;


    public String getErrorPage(){
        return mErrorPage;
    }
}
