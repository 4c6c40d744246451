package com.alibaba.wireless.launcher.biz.weex;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.VideoView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * Weex "videoplus": a video in a page; src names the video, autoplay starts it once set.
 */
public class WXInteractiveComponent extends WXComponent<VideoView> {

    private boolean autoPlay;

    public WXInteractiveComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    @Override
    protected VideoView initComponentHostView(Context context) {
        return new VideoView(context);
    }

    @WXComponentProp(name = "autoplay")
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        VideoView view = getHostView();
        if (autoPlay && view != null) {
            view.start();
        }
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        VideoView view = getHostView();
        if (view == null || TextUtils.isEmpty(src)) {
            return;
        }
        view.setVideoURI(Uri.parse(src));
        if (autoPlay) {
            view.start();
        }
    }
}
