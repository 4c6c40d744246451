package com.alibaba.wireless.weex.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.livecore.component.livebanner.LiveEmbedView;
import com.alibaba.wireless.livecore.component.livebanner.data.LiveBannerComponentData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Weex "livecard": a live card in a Weex page. It shows the native live banner (player, cover,
 * channel rotation, offer and chat lines) for the rooms in its "data" (the banner's data as JSON),
 * pauses with the page and plays again when the page comes back.
 */
public class TBLiveBigCardWeexComponent extends WXComponent<FrameLayout> {

    private LiveEmbedView mLiveView;
    private LiveBannerComponentData mData;

    public TBLiveBigCardWeexComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
        registerActivityStateListener();
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        FrameLayout host = new FrameLayout(context);
        mLiveView = new LiveEmbedView(context);
        host.addView(mLiveView.genVideoView());
        return host;
    }

    @WXComponentProp(name = "data")
    public void setData(String data) {
        if (getHostView() == null) {
            return;
        }
        mData = JSON.parseObject(data, LiveBannerComponentData.class);
        mLiveView.bindData(mData);
    }

    @WXComponentProp(name = "muted")
    public void setMuted(boolean muted) {
        if (getHostView() != null) {
            mLiveView.setMuted(muted, true);
        }
    }

    @Override
    public void onActivityResume() {
        if (mLiveView != null && mData != null) {
            mLiveView.bindData(mData);
        }
    }

    @Override
    public void onActivityPause() {
        if (mLiveView != null) {
            mLiveView.pause();
        }
    }

    @Override
    public void destroy() {
        if (mLiveView != null) {
            mLiveView.onDestroy();
            mLiveView = null;
        }
        super.destroy();
    }
}
