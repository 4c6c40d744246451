// Stand-in for the live SDK's VideoViewManager (com.taobao.taolive.sdk.ui.view): the one live
// player and whether it plays in the small (float) window; it never does here.
package com.taobao.taolive.sdk.ui.view;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoViewManager {

    private static final VideoViewManager sInstance = new VideoViewManager();
    private final List<IOnVideoStatusListener> mListeners = new ArrayList<>();

    /** What the live player reports. */
    public interface IOnVideoStatusListener {
        void onPrepared();

        boolean onError(IMediaPlayer mp, int what, int extra);

        boolean onInfo(IMediaPlayer mp, long what, long extra, Object data);

        void onPause(IMediaPlayer mp);

        void onStart(IMediaPlayer mp);

        void onCompletion(IMediaPlayer mp);

        void onSurfaceCreated();

        void onEnd();

        void onNetworkChange(boolean mobileAutoPlay, boolean wifiAutoPlay);

        void onVideoClick(int x, int y, int width, int height, int extra, String from);

        void onAnchorBack();

        void onAnchorLeave();
    }

    public static VideoViewManager getInstance() {
        return sInstance;
    }

    public boolean inSmallMode() {
        return false;
    }

    public void registerListener(IOnVideoStatusListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterListener(IOnVideoStatusListener listener) {
        mListeners.remove(listener);
    }

    public void destroy() {
        mListeners.clear();
    }
}
