/*
 * Slot flavour of CTSDKInstance: the constructor sets the inherited container type to "slot", and
 * the class holds an optional listener for per-component render completion that other code sets
 * and reads.
 */
package com.alibaba.wireless.cybertron.slot;

import android.content.Context;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.roc.component.RocUIComponent;

public class SlotSDKInstance extends CTSDKInstance {

    /**
     * Receives a success flag together with the component whose render finished.
     */
    public interface SlotComponentRenderListener{
        void onComponentRenderFinish(boolean success, RocUIComponent rocUiComponent);
    }

    /**
     * Stays null until the setter is called; the getter returns it unchanged.
     */
    private SlotComponentRenderListener mSlotComponentRenderListener;

    public SlotSDKInstance(Context context) {
        super(context);
        mContainerType = "slot";
    }

    public SlotComponentRenderListener getSlotComponentRenderListener() {
        return mSlotComponentRenderListener;
    }

    public void setSlotComponentRenderListener(SlotComponentRenderListener slotComponentRenderListener) {
        this.mSlotComponentRenderListener = slotComponentRenderListener;
    }
}
