// Stand-in for the live SDK's VideoFrame (com.taobao.taolive.sdk.ui.component): the live room's
// player area. A player is a device: this one keeps the stream it is asked to play and its status
// listener, shows its error hint when told to, and plays nothing.
package com.taobao.taolive.sdk.ui.component;

import android.content.Context;
import android.widget.TextView;

import com.taobao.taolive.sdk.ui.view.VideoViewManager;

public class VideoFrame {

    protected Context mContext;
    private final TextView mErrorHint;
    private VideoViewManager.IOnVideoStatusListener mStatusListener;
    private String mStreamUrl;

    public VideoFrame(Context context) {
        mContext = context;
        mErrorHint = new TextView(context);
    }

    public void setOnVideoStatusListener(VideoViewManager.IOnVideoStatusListener listener) {
        mStatusListener = listener;
    }

    public void playStreamUrl(String url, boolean useH265, boolean isReplay) {
        mStreamUrl = url;
    }

    public void retry() {
        playStreamUrl(mStreamUrl, false, false);
    }

    public void showVideoError(boolean hasFrontCover, int errorCode) {
        mErrorHint.setText(String.valueOf(errorCode));
    }
}
