/*
 * Marks the inherited render instance as a "cell" container; rendering is otherwise the base
 * behaviour, and renderByUrl only delegates to the superclass.
 */
package com.alibaba.wireless.cybertron.container;

import android.content.Context;

import com.alibaba.wireless.cybertron.CTSDKInstance;

import java.util.Map;

/**
 * CTSDK Cell 容器实例
 */
public class CellSDKInstance extends CTSDKInstance {
    public CellSDKInstance(Context context) {
        super(context);
        mContainerType = "cell";
    }

    @Override
    public void renderByUrl(String bizType, String pageName, Map<String, String> dataMap , Object layoutUrl) {
        super.renderByUrl(bizType, pageName, dataMap, layoutUrl);
    }
}
