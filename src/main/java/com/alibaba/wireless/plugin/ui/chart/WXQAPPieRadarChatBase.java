/*
 * Shared base for the pie and radar chart components. It applies the tap-highlight and rotation
 * attributes common to both and offers a JS spin method. A spin requested before the host view
 * exists is queued with rememberLazyCall and run once onHostViewInitialized fires, so JS can call
 * it any time after creation.
 */
package com.alibaba.wireless.plugin.ui.chart;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

public class WXQAPPieRadarChatBase<T extends PieRadarChartBase<?>> extends WXQAPChartBase<T> {
    public WXQAPPieRadarChatBase(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
    }

    public WXQAPPieRadarChatBase(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public WXQAPPieRadarChatBase(WXSDKInstance instance, WXVContainer dom, BasicComponentData basicComponentData) {
        super(instance, dom, basicComponentData);
    }

    public WXQAPPieRadarChatBase(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Handles only the three keys shared by pie and radar charts; subclasses check their own
        // keys first and delegate here.
        switch (key) {
            case "highlightPerTapEnabled":
                getHostView().setHighlightPerTapEnabled(WXUtils.getBoolean(param, true));
                return true;
            case "rotationEnabled":
                getHostView().setRotationEnabled(WXUtils.getBoolean(param, true));
                return true;
            case "rotationAngle":
                getHostView().setRotationAngle(WXUtils.getFloat(param));
                return true;
        }

        return super.setProperty(key, param);
    }

    @Override
    protected void onHostViewInitialized(T host) {
        super.onHostViewInitialized(host);
        // The queue is drained while holding mLock. Calls are popped one at a time and only those
        // named spin are executed, with casts that expect the int and float recorded by spin.
        synchronized (mLock) {
            if (mLazyCalls != null && !mLazyCalls.isEmpty()) {
                while (!mLazyCalls.isEmpty()) {
                    LazyCall call = mLazyCalls.pop();
                    if ("spin".equals(call.method)) {
                        spin((Integer) call.params[0], (Float) call.params[1]);
                    }
                }
            }
        }
    }

    @JSMethod
    public void spin(int durationMills, float toDegrees) {
        if (getHostView() != null) {
            // toDegrees is relative to the current angle. With the chart at 30 degrees and
            // toDegrees 90, it animates from 30 to 120 over durationMills ms using an ease-in
            // cubic curve.
            float fromDegrees = getHostView().getRotationAngle();
            getHostView().spin(durationMills, fromDegrees, fromDegrees + toDegrees, Easing.EasingOption.EaseInCubic);
        } else {
            rememberLazyCall("spin", durationMills, toDegrees);
        }
    }
}
