/*
 * Callbacks that short-video views use to reach their host: the context, taps on comments and
 * goods, hiding the cover, and back-key listener registration.
 */
package com.alibaba.wireless.video.shortvideo;

import android.content.Context;

import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;

/**
 * 控制回调接口
 */
public interface IVideoController {

    Context getContext();

    void onCommentClick(VideoDetailInfo detailInfo);

    void onGoodsClick(VideoDetailInfo detailInfo);

    void onHideCoverView();

    void registerKeyBackEventListener(IBackKeyEvent event);

    void unregisterKeyBackEventListener(IBackKeyEvent event);
}
