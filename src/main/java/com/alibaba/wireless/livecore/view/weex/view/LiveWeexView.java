/*
 * Concrete BaseWeexView that passes its stored width and height to the Weex instance before each
 * render. It also exposes event dispatch and the instance id, returning quietly, or with an empty
 * id, when no instance exists.
 */
package com.alibaba.wireless.livecore.view.weex.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

/**
 * 提供直播weex渲染view，提供渲染接口
 */
public class LiveWeexView extends BaseWeexView {

    public LiveWeexView(Context context) {
        super(context);
    }

    public LiveWeexView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LiveWeexView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void setWidthAndHeight() {
        // Called from createWeexComponent right after the instance is made, so the instance is not
        // null here. A width or height never set is 0, which is not positive, so the instance
        // keeps MATCH_PARENT for it.
        mTBLiveDynamicInstance.setWidth(mWidth);
        mTBLiveDynamicInstance.setHeight(mHeight);
    }

    /**
     * 透传全局事件名称和值
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> args) {
        if (mTBLiveDynamicInstance == null) {
            return;
        }
        mTBLiveDynamicInstance.fireGlobalEventCallback(eventName, args);
    }

    public String getInstanceId() {
        if (mTBLiveDynamicInstance == null) {
            return "";
        }
        return mTBLiveDynamicInstance.getInstanceId();
    }
}
