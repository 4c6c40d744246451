package com.alibaba.wireless.winport.activity;

import com.alibaba.wireless.winport.uikit.video.WNVideoPlayer;

/**
 * A shop page with a video player: the video pauses when the page leaves the front and stops
 * with the page.
 */
public abstract class WNBaseVideoActivity extends WNBaseShareActivity {

    protected WNVideoPlayer mVideoPlayer;

    @Override
    protected void onPause() {
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mVideoPlayer != null) {
            mVideoPlayer.stopVideo();
            mVideoPlayer = null;
        }
        super.onDestroy();
    }
}
