// Stands in for the on-device behaviour engine (BehaviR): keeps the page, tap, exposure and scroll
// events it is given and the solutions registered by name; no model runs and nothing is sent.
package com.taobao.android.behavir;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BehaviR {

    private static final BehaviR INSTANCE = new BehaviR();

    private final Map<String, Object> solutions = new HashMap<>();
    private final List<String> scrollEvents = new ArrayList<>();

    public static BehaviR getInstance() {
        return INSTANCE;
    }

    public synchronized void trackScrollStart(String scene, String actionName, int offsetX, int offsetY) {
        scrollEvents.add("start:" + scene + ":" + actionName + ":" + offsetX + "," + offsetY);
    }

    public synchronized void trackScrollEnd(String scene, String actionName, int offsetX, int offsetY) {
        scrollEvents.add("end:" + scene + ":" + actionName + ":" + offsetX + "," + offsetY);
    }

    public synchronized void commitEnter(String scene, String bizId, Object page, String... args) {
        scrollEvents.add("enter:" + scene + ":" + bizId);
    }

    public synchronized void commitLeave(String scene, String bizId, Object page, String... args) {
        scrollEvents.add("leave:" + scene + ":" + bizId);
    }

    public synchronized void commitNewTap(String scene, String actionName, String bizId, String... args) {
        scrollEvents.add("tap:" + scene + ":" + actionName);
    }

    public synchronized void trackAppear(String scene, String actionName, String bizId, View view, String... args) {
        scrollEvents.add("appear:" + scene + ":" + actionName);
    }

    public synchronized void trackDisAppear(String scene, String actionName, String bizId, View view, String... args) {
        scrollEvents.add("disappear:" + scene + ":" + actionName);
    }

    public synchronized void triggerEvent(String event, Object data) {
        scrollEvents.add("event:" + event);
    }

    /** the event rules of a business, kept by the config center */
    public void registerConfig(String config, String bizName) {
        com.taobao.android.behavir.config.BHRConfigCenter.getInstance().putRules(bizName, config);
    }

    public synchronized void registerSolution(String name, Object solution) {
        solutions.put(name, solution);
    }

    public synchronized void unRegisterSolution(String name, Object solution) {
        solutions.remove(name);
    }
}
