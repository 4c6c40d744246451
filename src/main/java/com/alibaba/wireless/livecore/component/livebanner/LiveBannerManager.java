/*
 * Keeps one shared LiveEmbedView for native banner use, so only one view plays video at a time.
 * getLiveEmbedView creates the view lazily. play, mute and pause forward to it and do nothing
 * before it exists, and destory tears it down and clears it.
 */
package com.alibaba.wireless.livecore.component.livebanner;

import android.content.Context;

import com.alibaba.wireless.livecore.component.livebanner.data.LiveBannerComponentData;

/**
 * 管理banner直播的view,确保只有一个View绘制视频内容
 */
public class LiveBannerManager {
    private static LiveBannerManager instance = new LiveBannerManager();

    private LiveBannerManager() {
    }

    public static LiveBannerManager getInstance() {
        return instance;
    }

    private LiveEmbedView liveEmbedView;

    /**
     * The context is used only when the view is first created. Later calls return the same view
     * until destory clears it.
     */
    public LiveEmbedView getLiveEmbedView(Context activity) {
        if (liveEmbedView == null) {
            liveEmbedView = new LiveEmbedView(activity);
        }
        return liveEmbedView;

    }

    public void play(LiveBannerComponentData data) {
        if (liveEmbedView != null) {
            liveEmbedView.bindData(data);
        }
    }

    public void mute(boolean mute) {
        if (liveEmbedView != null) {
            liveEmbedView.setMuted(mute, true);
        }
    }

    public void pause() {
        if (liveEmbedView != null) {
            liveEmbedView.pause();
        }
    }

    public void destory() {
        if (liveEmbedView != null) {
            liveEmbedView.onDestroy();
            liveEmbedView = null;
        }
    }
}
