package com.alibaba.wireless.behavior.listener;

import java.util.Map;

/**
 * Told when a registered trigger of a scene fires, with the scene, the trigger's name and the
 * event's basic info.
 */
public interface TriggerCallback {
    void trigger(String sceneName, String eventName, Map<String, Object> basicInfo);
}
