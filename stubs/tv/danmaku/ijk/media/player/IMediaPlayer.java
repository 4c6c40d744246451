// Stand-in for the ijk media player's IMediaPlayer (tv.danmaku.ijk.media.player): the player type
// and the listener shapes a player view calls back. No player is built here.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, long what, long arg1, long arg2, Object extra);
    }
}
