/*
 * Drives a MediaPlayer that renders into a caller-supplied TextureView and can optionally move and
 * respond to a SeekBar. Use it in this order: construct it with the view, wait until the surface
 * exists (reported through the surface-created listener), set a URI, then call openVideo.
 * openVideo prepares the player asynchronously and playback starts once it is prepared. The int in
 * mCurrentState gates start, restart and pause. A runnable posted on the handler polls the player
 * every 50 ms while it plays, updating the seek bar and the progress listener. clear stops that
 * polling and stopVideo releases the player.
 */
package com.alibaba.wireless.winport.uikit.video;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;
import android.widget.SeekBar;

import androidx.annotation.RequiresApi;

import com.alibaba.wireless.winport.uikit.video.protocol.IWNOnCompletionListener;
import com.alibaba.wireless.winport.uikit.video.protocol.IWNOnPreparedListener;
import com.alibaba.wireless.winport.uikit.video.protocol.IWNOnProgressListener;
import com.alibaba.wireless.winport.uikit.video.protocol.IWNOnSurfaceCreateListener;
import com.alibaba.wireless.winport.uikit.video.protocol.IWNOnVideoSizeListener;

public class WNEmbedVideoView implements TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Of these, only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playback states in
     * which start, restart and pause take effect.
     */
    private final int STATE_ERROR = -1;
    private final int STATE_IDLE = 0;
    private final int STATE_PREPARING = 1;
    private final int STATE_PREPARED = 2;
    private final int STATE_PLAYING = 3;
    private final int STATE_PAUSED = 4;
    private final int STATE_PLAYBACK_COMPLETED = 5;

    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private TextureView mTextureView;
    /**
     * Kept after the view drops its texture, so the same texture and the Surface built on it can
     * be handed back to the TextureView later.
     */
    private SurfaceTexture mSurfaceTexture;
    private Uri mUri;
    private boolean mLooping = false;
    /**
     * Set once the TextureView reports its texture; openVideo does nothing before then.
     */
    private boolean mSurfaceCreated = false;
    private int mCurrentState = STATE_IDLE;
    /**
     * Starts at 0, so playback is silent until setVolume raises it. The value is applied to each
     * new player and again on every start.
     */
    private float mVolume = 0;

    private SeekBar seekBar;
    private Handler handler = new Handler();
    /**
     * Reposts itself every 50 ms only while isPlaying is true, so polling ends on the next run
     * after a pause, stop or completion. Positions and durations are in milliseconds, the same
     * unit onPrepared uses for the seek bar maximum.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (seekBar != null && mMediaPlayer != null) {
                seekBar.setProgress(mMediaPlayer.getCurrentPosition());
            }
            if (mOnProgressListener != null && mMediaPlayer != null) {
                mOnProgressListener.onProgress(mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
            }
            if (handler != null && runnable != null) {
                if (isPlaying()) {
                    handler.postDelayed(this, 50);
                }
            }
        }
    };

    private IWNOnPreparedListener mOnPreparedListener;
    private IWNOnCompletionListener mOnCompletionListener;
    private IWNOnSurfaceCreateListener mOnSurfaceCreatedListener;
    private IWNOnProgressListener mOnProgressListener;
    private IWNOnVideoSizeListener mOnVideoSizeListener;

    public WNEmbedVideoView(TextureView textureView) {
        mTextureView = textureView;
        if (mTextureView != null) {
            mTextureView.setSurfaceTextureListener(this);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false while a texture is retained tells TextureView not to release it, so
        // onSurfaceTextureAvailable can put it back.
        return mSurfaceTexture == null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek. The runnable's own setProgress calls arrive with fromUser false
        // and so never trigger a seek.
        if (fromUser && mMediaPlayer != null) {
            mMediaPlayer.seekTo(progress);
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.start();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurfaceCreated = true;
        // On the first arrival the texture is adopted, wrapped in a Surface for the player and the
        // listener is notified. On later arrivals the retained texture is set back on the view, so
        // the existing Surface stays tied to it.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surface;
            if (mSurface == null) {
                mSurface = new Surface(mSurfaceTexture);
            }
            if (mOnSurfaceCreatedListener != null) {
                mOnSurfaceCreatedListener.OnSurfaceCreated();
            }

        } else {
            if (mTextureView != null) {
                mTextureView.setSurfaceTexture(mSurfaceTexture);
            }
        }

        if (mSurface == null) {
            mSurface = new Surface(mSurfaceTexture);
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
    }

    private boolean isInPlaybackState() {
        return (mMediaPlayer != null && mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING);
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return (mMediaPlayer != null) && (STATE_PAUSED == mCurrentState);
    }

    public boolean isCompletion() {
        return (mMediaPlayer != null) && (STATE_PLAYBACK_COMPLETED == mCurrentState);
    }

    public boolean isErrorOrIdle() {
        return (mMediaPlayer == null || STATE_ERROR == mCurrentState || mCurrentState == STATE_IDLE);
    }

    private void release() {
        if (mUri == null) {
            mCurrentState = STATE_ERROR;
            return;
        }

        // reset comes before release; nulling the field keeps later calls away from the released
        // instance.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        mCurrentState = STATE_IDLE;
    }

    public void start() {
        if (isInPlaybackState()) {
            // The stored volume is reapplied before each start. Posting the runnable restarts
            // progress polling, which stops on its own once playback halts.
            mMediaPlayer.setVolume(mVolume, mVolume);
            mMediaPlayer.start();
            if (handler != null && runnable != null) {
                handler.post(runnable);
            }
            mCurrentState = STATE_PLAYING;
        }
    }

    public void restart() {
        if (isInPlaybackState()) {
            // Seeking to zero first means this also replays from a paused or completed state.
            mMediaPlayer.seekTo(0);
            mMediaPlayer.start();
            if (handler != null && runnable != null) {
                handler.post(runnable);
            }
            mCurrentState = STATE_PLAYING;
        }
    }

    public void pause() {
        if (isInPlaybackState()) {
            // The state changes to PAUSED only if the player was actually playing; a prepared but
            // unstarted player keeps its state.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
    }

    public void openVideo(Activity activity) {
        // A Surface from onSurfaceTextureAvailable is required, so a call made before the surface
        // exists returns without doing anything.
        if (activity == null || !mSurfaceCreated || mSurface == null) {
            return;
        }

        try {
            // Any earlier player is torn down first, so calling openVideo again rebuilds playback
            // from the current URI.
            release();
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setVolume(mVolume, mVolume);
            mMediaPlayer.setDataSource(activity, mUri);
            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mCurrentState = STATE_PREPARED;
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared();
                    }
                    if (seekBar != null) {
                        // The seek bar is wired only here, so user drags start seeking once the
                        // duration is known.
                        seekBar.setOnSeekBarChangeListener(WNEmbedVideoView.this);
                        seekBar.setMax(mMediaPlayer.getDuration());
                    }
                    // Playback starts automatically, since PREPARED passes the isInPlaybackState
                    // check.
                    start();
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion();
                    }
                    // Looping works through start because PLAYBACK_COMPLETED still counts as a
                    // playback state, and start also reposts the polling runnable.
                    if (mLooping) {
                        mMediaPlayer.seekTo(0);
                        start();
                    }
                }
            });
            mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (mOnVideoSizeListener != null) {
                        mOnVideoSizeListener.onVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                    }
                }
            });
            // The state stays PREPARING until onPrepared fires. An exception earlier in this block
            // is printed and leaves whatever state release set.
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopVideo() {
        if (mMediaPlayer != null) {
            // Stops and releases the player. The runnable's null checks make any run still pending
            // after this harmless.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;
    }

    public void clear() {
        if (handler == null) {
            return;
        }
        if (runnable == null) {
            return;
        }
        // Removes only pending polling; the player and its state are untouched.
        handler.removeCallbacks(runnable);
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mMediaPlayer != null) {
            float audioVolume = mVolume;
            mMediaPlayer.setVolume(audioVolume,audioVolume);
        }
    }

    public void setOnPreparedListener(IWNOnPreparedListener onPreparedListener) {
        mOnPreparedListener = onPreparedListener;
    }

    public void setOnCompletionListener(IWNOnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }

    public void setOnSurfaceCreatedListener(IWNOnSurfaceCreateListener onSurfaceCreatedListener) {
        mOnSurfaceCreatedListener = onSurfaceCreatedListener;
    }

    public void setOnProgressListener(IWNOnProgressListener onProgressListener) {
        mOnProgressListener = onProgressListener;
    }

    public void setOnVideoSizeListener(IWNOnVideoSizeListener onVideoSizeListener) {
        mOnVideoSizeListener = onVideoSizeListener;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
