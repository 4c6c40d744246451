/*
 * Base scene type: by default it reports no scene object and an empty name.
 */
package com.alibaba.wireless.compute.interactive;

public class InteractiveScene {
    public Object getScene() {
        return null;
    }

    public String getSceneName() {
        return "";
    }
}
