/*
 * Reports render outcomes to a slot listener set through setSlotComponentRenderListener. After
 * each data change with non-null data, and whenever null data is bound, the listener receives
 * isRenderChildSuccess and this component. onDestroy drops the listener so no callback follows
 * destruction.
 */
package com.alibaba.wireless.cybertron.component.container;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.slot.SlotSDKInstance;

/**
 * 在CTContainerComponent基础上加了个slot组件构建完成后的callback ----- onComponentRenderFinish
 */
public class CTSnackbarContainerComponent extends CTContainerComponent {
    protected JSONObject payloadInfo;

    private static final String KEY_EXT_INFO = "extInfo";
    protected SlotSDKInstance.SlotComponentRenderListener mSlotComponentRenderListener;

    public CTSnackbarContainerComponent(Context context) {
        super(context);
    }

    public void setSlotComponentRenderListener(SlotSDKInstance.SlotComponentRenderListener slotComponentRenderListener) {
        this.mSlotComponentRenderListener = slotComponentRenderListener;
    }

    @Override
    protected void onDataChange() {
        super.onDataChange();
        if (mData == null) {
            return;
        }
        if (mSlotComponentRenderListener == null) {
            return;
        }
        // isRenderChildSuccess was just set by the container's renderRealComponent inside
        // super.onDataChange.
        mSlotComponentRenderListener.onComponentRenderFinish(isRenderChildSuccess,this);
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // A null bind still produces a callback, carrying whatever isRenderChildSuccess holds from
        // the last render, or false if none ran.
        if (data == null) {
            if (mSlotComponentRenderListener == null) {return;}
            mSlotComponentRenderListener.onComponentRenderFinish(isRenderChildSuccess,this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSlotComponentRenderListener = null;
    }
}
