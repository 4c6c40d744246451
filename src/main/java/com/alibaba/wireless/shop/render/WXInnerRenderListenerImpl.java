/*
 * Does the same timing work for the inner frame as the index listener does, but under
 * frame-prefixed stats keys. It also attaches the created Weex view to the render and shows a
 * debug toast when the frame becomes interactive. Durations are measured from the same monitor
 * start time, so inner and index stats can be compared directly.
 */
package com.alibaba.wireless.shop.render;

import android.view.View;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.shop.ShopConfig;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.weex.WXSDKInstance;

public class WXInnerRenderListenerImpl extends WXRenderListenerImpl {
    public WXInnerRenderListenerImpl(ShopRender render) {
        super(render);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        // super runs first so the component observer is registered on the instance before the view
        // is handed to the render.
        mRender.attachInnerView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Overrides the base no-op with a log only, so render success itself records no stat.
        Log.d("dataCollector", "janedoe render success :");
    }

    @Override
    public void onRenderFinish(long time) {
        super.onRenderFinish(time);
        long duration = time - mRender.mContext.mMonitor.getStart();
        Log.d("dataCollector", "内框秒开耗时：" + duration);

        mRender.mContext.mMonitor.addStats("frameLoadDuration", duration);
    }

    @Override
    public void onInteractiveFinish(long time) {
        super.onInteractiveFinish(time);
        // Interactive time is taken when a text or image view's bottom comes within the base
        // class's gap of the root view's bottom.
        long duration = time - mRender.mContext.mMonitor.getStart();
        Log.d("dataCollector", "内框可交互耗时：" + duration);

        mRender.mContext.mMonitor.addStats("frameInteractiveDuration", duration);

        // The toast shows the same duration that was stored, and only in debug builds.
        if (ShopConfig.isDebug) {
            ToastUtil.showToast("内框可交互耗时：" + duration);
        }
    }

    @Override
    public void onLayout(long time) {
        super.onLayout(time);
        long duration = time - mRender.mContext.mMonitor.getStart();
        Log.d("dataCollector", "内框layout耗时：" + duration);

        mRender.mContext.mMonitor.addStats("frameLayoutDuration", duration);
    }

}
