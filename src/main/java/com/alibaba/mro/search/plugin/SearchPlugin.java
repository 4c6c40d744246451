package com.alibaba.mro.search.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;

import de.greenrobot.event.EventBus;

/**
 * The search result page's plug-in for its Flutter filter panels: each call is posted as a
 * SearchPluginEvent, which the result list of the page named by "identifier" answers.
 */
public class SearchPlugin implements IPlugin {

    public static final String NAME = "mro_search";

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Action(action = "getCategory")
    public void getCategory(@Param("identifier") String identifier, @Param("bizParams") JSONObject bizParams,
                            @CallbackParam IPluginCallback callback) {
        post("getCategory", identifier, bizParams, callback);
    }

    @Action(action = "submitCategory")
    public void submitCategory(@Param("identifier") String identifier, @Param("bizParams") JSONObject bizParams,
                               @CallbackParam IPluginCallback callback) {
        post("submitCategory", identifier, bizParams, callback);
    }

    @Action(action = "fetchFilterData")
    public void fetchFilterData(@Param("identifier") String identifier, @Param("bizParams") JSONObject bizParams,
                                @CallbackParam IPluginCallback callback) {
        post("fetchFilterData", identifier, bizParams, callback);
    }

    @Action(action = "filterConfirm")
    public void filterConfirm(@Param("identifier") String identifier, @Param("bizParams") JSONObject bizParams,
                              @CallbackParam IPluginCallback callback) {
        post("filterConfirm", identifier, bizParams, callback);
    }

    private void post(String eventName, String identifier, JSONObject bizParams, IPluginCallback callback) {
        EventBus.getDefault().post(new SearchPluginEvent(eventName, identifier, bizParams, callback));
    }
}
