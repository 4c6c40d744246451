/*
 * Converts a layout JSON object into a gravity flag plus four pixel margins. Gravity names are
 * looked up in a static table that is filled once when the class loads.
 */
package com.alibaba.wireless.roc.parser.layout;

import android.app.Application;
import android.view.Gravity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.property.ScreenTool;

import java.util.HashMap;
import java.util.Map;

public class LayoutParser {
    private static final Map<String, Integer> GRAVITY_MAP = new HashMap<>();

    static {
        // leftTop maps to plain LEFT with no vertical flag, unlike the centerTop and rightTop
        // entries, which add TOP.
        GRAVITY_MAP.put(LayoutGravityConstant.LEFTTOP, Gravity.LEFT);
        GRAVITY_MAP.put(LayoutGravityConstant.LEFTCENTER, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        GRAVITY_MAP.put(LayoutGravityConstant.LEFTBOTTOM, Gravity.LEFT | Gravity.BOTTOM);
        GRAVITY_MAP.put(LayoutGravityConstant.CENTERTOP, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        GRAVITY_MAP.put(LayoutGravityConstant.CENTER, Gravity.CENTER);
        GRAVITY_MAP.put(LayoutGravityConstant.CENTERBOTTOM, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        GRAVITY_MAP.put(LayoutGravityConstant.RIGHTTOP, Gravity.TOP | Gravity.RIGHT);
        GRAVITY_MAP.put(LayoutGravityConstant.RIGHTCENTER, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        GRAVITY_MAP.put(LayoutGravityConstant.RIGHTBOTTOM, Gravity.RIGHT | Gravity.BOTTOM);
    }

    /**
     * Returns null for null input; otherwise returns an array ordered gravity, left, top, right,
     * bottom. An unrecognised layoutGravity such as "bottom" falls back to Gravity.LEFT. Each
     * margin is converted by ScreenTool.getPx with 0 passed as the fallback.
     */
    public static int[] parse(JSONObject jsonObject) {
        Application context = AppUtil.getApplication();
        if (jsonObject == null) return null;
        int[] retValue = new int[5];
        String layoutGravityString = jsonObject.getString("layoutGravity");
        int layoutGravity = Gravity.LEFT;
        // The map holds no null key, so a missing layoutGravity also takes the default.
        if (GRAVITY_MAP.containsKey(layoutGravityString)) {
            layoutGravity = GRAVITY_MAP.get(layoutGravityString);
        }
        retValue[0] = layoutGravity;
        retValue[1] = ScreenTool.getPx(context, jsonObject.get("marginLeft"), 0);
        retValue[2] = ScreenTool.getPx(context, jsonObject.get("marginTop"), 0);
        retValue[3] = ScreenTool.getPx(context, jsonObject.get("marginRight"), 0);
        retValue[4] = ScreenTool.getPx(context, jsonObject.get("marginBottom"), 0);
        return retValue;
    }

    /**
     * Gravity names accepted in the layoutGravity field; each one is a key of GRAVITY_MAP.
     */
    interface LayoutGravityConstant {
        String LEFTTOP = "leftTop";
        String LEFTCENTER = "leftCenter";
        String LEFTBOTTOM = "leftBottom";
        String CENTERTOP = "centerTop";
        String CENTER = "center";
        String CENTERBOTTOM = "centerBottom";
        String RIGHTTOP = "rightTop";
        String RIGHTCENTER = "rightCenter";
        String RIGHTBOTTOM = "rightBottom";
    }
}
