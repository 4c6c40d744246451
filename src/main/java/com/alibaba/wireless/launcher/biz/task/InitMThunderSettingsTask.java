/*
 * Applies the "plugin_reload_config_new" group from the Spacex service to PreloadSettings. A
 * registered listener passes later changes to onDataChanged, and run also applies the current
 * value once. Both paths go through onDataChanged, which hands the JSONObject to
 * PreloadSettings.setup.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.model.impl.PreloadSettings;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitMThunderSettingsTask extends TaggedTask {
    public InitMThunderSettingsTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameters) {
        SpacexService spacexService = SpacexServiceSupport.instance();
        spacexService.registBizGroupListener("com.alibaba.mobile.roc", "plugin_reload_config_new", new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                // Pushed values that are not a JSONObject, such as a JSON array, are ignored by
                // the listener.
                if(data instanceof JSONObject) {
                    InitMThunderSettingsTask.this.onDataChanged((JSONObject) data);
                }
            }
        });
        // Applies the value held at startup directly, without waiting for a change event.
        onDataChanged((JSONObject) spacexService.getData("com.alibaba.mobile.roc", "plugin_reload_config_new"));
    }

    private void onDataChanged(JSONObject config) {
        PreloadSettings.getInstance().setup(config);
    }

}
