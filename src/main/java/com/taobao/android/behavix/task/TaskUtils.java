package com.taobao.android.behavix.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.orange.OrangeConfig;

/** Names the event topics of user actions and the scenes that batch under another scene's name. */
public class TaskUtils {

    public static String getTopic(String scene, String actionType, String actionName) {
        return String.format("behavior.%s.%s.%s", actionType, scene, actionName);
    }

    /** the scene that this scene's events batch under ("sceneAlias" in the behavix config), or null */
    public static String getAlias(String scene) {
        JSONObject aliases = JSON.parseObject(OrangeConfig.getInstance().getConfig(BehaviXSwitch.NAMESPACE, "sceneAlias", "{}"));
        return aliases == null ? null : aliases.getString(scene);
    }
}
