/*
 * Reads two boolean switches from the basekey config object of the poplayer namespace held by
 * SpacexServiceSupport. Each switch defaults to true when the object or its key is missing.
 */
package com.alibaba.wireless.divine_interaction.poplayer.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public final class SpaceXUtil {
    private SpaceXUtil(){}
    public static boolean isReadLocal(){
        JSONObject mainObject = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.wireless.poplayer", "basekey");
        if (mainObject != null && mainObject.containsKey("read_local")) {
            // A key that is present but false, or present with a null value, turns the switch off.
            return mainObject.getBooleanValue("read_local");
        }
        return true;
    }
    public static boolean isReadOther(){
        JSONObject mainObject = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.wireless.poplayer", "basekey");
        if (mainObject != null && mainObject.containsKey("read_other")) {
            return mainObject.getBooleanValue("read_other");
        }
        return true;
    }
}
