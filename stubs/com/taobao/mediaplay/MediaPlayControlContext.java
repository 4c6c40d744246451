// Stand-in for the media player SDK's MediaPlayControlContext (com.taobao.mediaplay): what a player
// is to play, its URL, id, source and token, the biz it plays for and its play switches. It only keeps
// them; no player runs here.
package com.taobao.mediaplay;

import android.content.Context;

import com.taobao.mediaplay.common.ITBVideoSourceAdapter;
import com.taobao.mediaplay.common.IYKVideoSourceAdapter;

public class MediaPlayControlContext {

    private final Context mContext;
    private String mVideoUrl;
    private String mVideoToken;

    public ITBVideoSourceAdapter mTBVideoSourceAdapter;
    public IYKVideoSourceAdapter mYKVideoSourceAdapter;
    public String mConfigGroup;
    public String mFrom;
    public String mVideoId;
    public String mVideoSource;
    public boolean mHighPerformancePlayer;
    public boolean mLocalVideo;
    public boolean mBackgroundMode;

    public MediaPlayControlContext(Context context) {
        mContext = context;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoToken(String videoToken) {
        mVideoToken = videoToken;
    }
}
