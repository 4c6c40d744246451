/*
 * Exposes a promotional countdown widget to Weex pages. The host view is a DPLCountDownComponent
 * created with this component as its timer listener, and each annotated setter turns a string
 * attribute into a call on that view. Every setter does nothing while the value is empty or the
 * host view is null, so attributes take effect only once the view exists. Width and height are
 * buffered in two fields and pushed together through setItemSize, so the order in which the two
 * attributes arrive does not matter.
 */
package com.alibaba.wireless.weex.ui.component;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.dpl.component.countdown.DPLCountDownComponent;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

public class AliPromotionCountDown extends WXComponent<DPLCountDownComponent> implements DPLCountDownComponent.CountDownTimerListener {
    private int mItemWidth = 0;
    private int mItemHeight = 0;

    public AliPromotionCountDown(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public AliPromotionCountDown(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public AliPromotionCountDown(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public AliPromotionCountDown(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected DPLCountDownComponent initComponentHostView(Context context) {
        // Registering this component as the listener routes the view's CountDownTimerListener
        // callbacks to onTimerDidEnd below.
        DPLCountDownComponent dplCountDownComponent = new DPLCountDownComponent(getContext());
        dplCountDownComponent.setListener(this);
        return dplCountDownComponent;
    }

    @WXComponentProp(name = "endTime")
    public void setEndTime(String endTime) {
        // The string is passed through as is, with no parsing or validation here.
        if(!TextUtils.isEmpty(endTime) && getHostView() != null) {
            getHostView().setyyyyMMddHHmmssEndTime(endTime);
        }
    }

    @WXComponentProp(name = "showDay")
    public void setShowDay(String showDay) {
        if(!TextUtils.isEmpty(showDay) && getHostView() != null) {
            // Only the exact lowercase strings "true" and "false" change the flag; anything else,
            // such as "1" or "TRUE", leaves the view as it was.
            if("false".equals(showDay)) {
                getHostView().setShowDay(false);
            }else if("true".equals(showDay)) {
                getHostView().setShowDay(true);
            }
        }
    }

    @WXComponentProp(name = "showText")
    public void setShowText(String showText) {
        if(!TextUtils.isEmpty(showText) && getHostView() != null) {
            // The same exact-match rule as showDay applies: only "true" or "false" have any
            // effect.
            if("false".equals(showText)) {
                getHostView().setShowText(false);
            }else if("true".equals(showText)) {
                getHostView().setShowText(true);
            }
        }
    }

    @WXComponentProp(name = "itemWidth")
    public void setItemWidth(String itemWidth) {
        if(!TextUtils.isEmpty(itemWidth) && getHostView() != null) {
            // The value is parsed as an integer and converted from dip to pixels before storing; a
            // value that parses to zero or less is dropped, so the previously stored width stays.
            int itemWidthValue = WXUtils.getInt(itemWidth);
            if(itemWidthValue > 0) {
                mItemWidth = DisplayUtil.dipToPixel(itemWidthValue);
                // If the height has not arrived yet, setItemSize does nothing and the width waits
                // in mItemWidth until setItemHeight calls it again.
                setItemSize();
            }
        }
    }

    @WXComponentProp(name = "itemHeight")
    public void setItemHeight(String itemHeight) {
        if(!TextUtils.isEmpty(itemHeight) && getHostView() != null) {
            int itemHeightValue = WXUtils.getInt(itemHeight);
            if(itemHeightValue > 0) {
                mItemHeight = DisplayUtil.dipToPixel(itemHeightValue);
                setItemSize();
            }

        }
    }

    /**
     * Applies the stored pixel size only when both dimensions are positive; for example, with the
     * width set and the height still 0, no size is sent to the view.
     */
    public void setItemSize() {
        if(mItemWidth > 0 && mItemHeight > 0) {
            if(getHostView() != null) {
                getHostView().setItemSize(mItemWidth, mItemHeight);
            }
        }
    }

    @WXComponentProp(name = "fontSize")
    public void setFontSize(String fontSize) {
        if(!TextUtils.isEmpty(fontSize) && getHostView() != null) {
            // Parsed and converted from dip to pixels like itemWidth; only positive values reach
            // setTimeTextSize.
            int fontSizeValue = WXUtils.getInt(fontSize);
            if(fontSizeValue > 0) {
                fontSizeValue = DisplayUtil.dipToPixel(fontSizeValue);
                getHostView().setTimeTextSize(fontSizeValue);
            }
        }
    }

    @WXComponentProp(name = "bgColor")
    public void setBgColor(String bgColor) {
        // Only values starting with "#" are accepted, so colour names such as "red" are ignored
        // here.
        if(!TextUtils.isEmpty(bgColor) && bgColor.startsWith("#") && getHostView() != null) {
            int color = WXResourceUtils.getColor(bgColor);
            // One colour drives the digit background and both separator texts, so they always
            // match each other.
            getHostView().setTimeBgColor(color);
            getHostView().setTimeSplitTextColor(color);
            getHostView().setDaySplitTextColor(color);
        }
    }

    @WXComponentProp(name = "textColor")
    public void setTextColor(String textColor) {
        if(!TextUtils.isEmpty(textColor) && textColor.startsWith("#") && getHostView() != null) {
            int color = WXResourceUtils.getColor(textColor);
            // textColor affects only setTimeTypeTextColor; the digit colour itself is set by the
            // type attribute.
            getHostView().setTimeTypeTextColor(color);
        }
    }

    @WXComponentProp(name = "type")
    public void setType(String type) {
        if(!TextUtils.isEmpty(type) && getHostView() != null) {
            // Each preset maps to a fixed digit colour: grey for "normal", black for "dark" and
            // white for "light". Any other value leaves the colour unchanged.
            if("normal".equals(type)) {
                getHostView().setTimeTextColor(WXResourceUtils.getColor("#999999"));
            }else if("dark".equals(type)) {
                getHostView().setTimeTextColor(WXResourceUtils.getColor("#000000"));
            }else if("light".equals(type)) {
                getHostView().setTimeTextColor(WXResourceUtils.getColor("#ffffff"));
            }
        }
    }

    /**
     * Required by CountDownTimerListener; nothing happens here when the view's timer ends, and no
     * Weex event is fired.
     */
    @Override
    public void onTimerDidEnd() {
    }
}
