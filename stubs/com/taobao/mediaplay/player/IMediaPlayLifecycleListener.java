// Stand-in for the media player SDK's playback lifecycle callbacks.
package com.taobao.mediaplay.player;

import com.taobao.mediaplay.MediaPlayScreenType;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IMediaPlayLifecycleListener {
    void onMediaStart();

    void onMediaPause(boolean auto);

    void onMediaPlay();

    void onMediaComplete();

    void onMediaSeekTo(int position);

    void onMediaError(IMediaPlayer mp, int what, int extra);

    void onMediaScreenChanged(MediaPlayScreenType type);

    void onMediaClose();

    void onMediaPrepared(IMediaPlayer mp);

    void onMediaInfo(IMediaPlayer mp, long what, long arg, long arg2, Object obj);

    void onMediaProgressChanged(int current, int buffer, int total);
}
