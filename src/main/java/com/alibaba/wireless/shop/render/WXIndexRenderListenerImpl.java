/*
 * Records how long the outer index frame takes to reach each render milestone. Each callback first
 * runs the base behavior, then subtracts the monitor's start time from the given timestamp, logs
 * the result and stores it under an index-prefixed stats key. The base listener decides when each
 * callback fires.
 */
package com.alibaba.wireless.shop.render;

import android.view.View;

import com.alibaba.wireless.core.util.Log;
import com.taobao.weex.WXSDKInstance;

public class WXIndexRenderListenerImpl extends WXRenderListenerImpl {

    public WXIndexRenderListenerImpl(ShopRender shopRender) {
        super(shopRender);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
    }

    @Override
    public void onRenderFinish(long high) {
        super.onRenderFinish(high);
        // The timestamp comes from the base class's component observer or layout listener. For
        // example, a start of 1000 and a finish of 1450 record 450.
        long duration = high - mRender.mContext.mMonitor.getStart();
        Log.d("dataCollector", "外框秒开耗时：" + duration);

        mRender.mContext.mMonitor.addStats("indexLoadDuration", duration);
    }

    @Override
    public void onInteractiveFinish(long time) {
        super.onInteractiveFinish(time);
        long duration = time - mRender.mContext.mMonitor.getStart();
        Log.d("dataCollector", "外框可交互耗时：" + duration);

        mRender.mContext.mMonitor.addStats("indexInteractiveDuration", duration);
    }

    /**
     * Called once, on the first layout change seen by the base listener's layout hook.
     */
    @Override
    public void onLayout(long time) {
        super.onLayout(time);
        long duration = time - mRender.mContext.mMonitor.getStart();
        Log.d("dataCollector", "外框layout耗时：" + duration);

        mRender.mContext.mMonitor.addStats("indexLayoutDuration", duration);
    }
}
