/*
 * Bridges tracking calls from the plugin host into the app's analytics under the name TrackUtils:
 * button clicks, component exposures and page updates. Each action copies the incoming properties
 * into a string-to-string map, skipping null values and converting the rest with toString. It then
 * hands the map to UTLog, DataTrack or SpmManager. None of the actions invoke a callback, and no
 * state is kept between calls.
 */
package com.alibaba.wireless.microsupply.flutter.plugin;

import android.content.Context;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * app埋点信息插件
 */
public class UserTrackPlugin implements IPlugin {

    public static final String NAME = "TrackUtils";

    public UserTrackPlugin() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onDestroy() {
    }

    @Action(action = "clickEvent")
    public void clickEvent(@Param("clickName") String clickName,
                         @Param("properties") Map<String, Object> properties,
                         @CallbackParam IPluginCallback callback) {
        Log.d("clickEvent",clickName);
        // For example, properties {"id": 12, "tag": null} become {"id": "12"}, and a null
        // properties map yields an empty map.
        Map<String, String> map = new HashMap<>();
        if (properties != null) {
            for (String key : properties.keySet()) {
                if (properties.get(key) != null) {
                    try {
                        map.put(key, properties.get(key).toString());
                    } catch (NullPointerException e) {
                        Log.e(NAME, e.getMessage(), e);
                    }
                }
            }
        }
        // clickName and the converted map go to UTLog.pageButtonClickExt. Nothing is sent back
        // through the callback.
        UTLog.pageButtonClickExt(clickName, map);
    }

    @Action(action = "exposeComponentEvent")
    public void exposeComponentEvent(@Param("componentName") String componentName,
                           @Param("properties") Map<String, Object> properties,
                           @CallbackParam IPluginCallback callback) {
        Log.d("exposeComponentEvent",componentName);
        // Same conversion as in clickEvent, and the result is reported to UTLog.viewExpose under
        // componentName.
        Map<String, String> map = new HashMap<>();
        if (properties != null) {
            for (String key : properties.keySet()) {
                if (properties.get(key) != null) {
                    try {
                        map.put(key, properties.get(key).toString());
                    } catch (NullPointerException e) {
                        Log.e(NAME, e.getMessage(), e);
                    }
                }
            }
        }
        UTLog.viewExpose(componentName, map);
    }

    @Action(action = "updateCurrentPage")
    public void updateCurrentPage(@Param("pageName") String pageName,
                                  @ContextParam Context context,
                                  @Param("properties") Map<String, Object> properties
    ) {
        Map<String, String> map = new HashMap<>();
        // Stays null unless properties carries a non-null spmb entry, in which case it holds that
        // entry's string form. It is then passed to SpmManager with the source custom.
        String spmbValue = null;
        if (properties != null) {
            for (String key : properties.keySet()) {
                if (properties.get(key) != null) {
                    try {
                        map.put(key, properties.get(key).toString());
                    } catch (NullPointerException e) {
                        Log.e(NAME, e.getMessage(), e);
                    }
                    // spmb is also kept in the page property map rather than removed, so it serves
                    // both as a page property and as the spm value.
                    if ("spmb".equals(key)) {
                        spmbValue = properties.get(key).toString();
                    }
                }
            }
        }
        // The page name is set before its properties, and the spm entry is added last with
        // whatever spmbValue was found, which may be null.
        DataTrack.getInstance().updatePageName(context, pageName);
        DataTrack.getInstance().updatePageProperty(context, map);
        SpmManager.getInstance().addSpmCnt(spmbValue, "custom");
    }
}
