// Stands in for the on-device behaviour engine (BehaviR): keeps the scroll events it is given
// and the solutions registered by name; no model runs and nothing is sent.
package com.taobao.android.behavir;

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

    public synchronized void unRegisterSolution(String name, Object solution) {
        solutions.remove(name);
    }
}
