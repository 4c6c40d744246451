// Stand-in for the live/video SDK's player view TaoLiveVideoView (com.taobao.taobaoavsdk). A player
// is a device-like engine: this view keeps its config, video path and play state and plays nothing.
package com.taobao.taobaoavsdk.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TaoLiveVideoView extends FrameLayout {

    private TaoLiveVideoViewConfig mConfig;
    private String mVideoPath;
    private boolean mPlaying;

    public TaoLiveVideoView(Context context) {
        super(context);
    }

    public TaoLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initConfig(TaoLiveVideoViewConfig config) {
        mConfig = config;
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
    }

    public void start() {
        mPlaying = mVideoPath != null;
    }

    public void release() {
        mPlaying = false;
        mVideoPath = null;
    }
}
