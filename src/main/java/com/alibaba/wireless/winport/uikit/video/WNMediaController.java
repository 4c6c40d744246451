/*
 * Inflates a video control bar (seek bar, play button, full-screen button, current and total time
 * labels) into this LinearLayout and passes play and full-screen taps to an attached
 * IWNVideoPlayer. Every constructor runs init, so the child views and click wiring exist once
 * construction ends. Taps do nothing until setVideoPlayer supplies a player. The host drives the
 * time labels through setCurrentAndTotal and reaches the seek bar through its getter, since no
 * seek listener is set up here. show and hidden slide the bar in and out with animations that are
 * loaded once and then reused.
 */
package com.alibaba.wireless.winport.uikit.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.windvane.forwing.util.ConvertHelper;
import com.alibaba.wireless.winport.uikit.scroll.behavior.WNAnimationListener;
import com.alibaba.wireless.winport.uikit.video.protocol.IWNVideoPlayer;

import java.util.Formatter;
import java.util.Locale;

public class WNMediaController extends LinearLayout implements View.OnClickListener {

    public WNMediaController(Context context) {
        super(context);
        init(context);
    }

    public WNMediaController(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNMediaController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private SeekBar mSeekBar;
    private ImageButton mPlay;
    private ImageButton mFull;
    private TextView mTotal;
    private TextView mCurrent;
    private IWNVideoPlayer mVideoPlayer;

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int viewId = v.getId();
        // The player's state is checked in a fixed order: playing pauses, paused starts, completed
        // restarts, and error or idle reopens the video. The button's selected flag follows
        // whether playback is now running. If no state matches, the tap is ignored.
        if (viewId == R.id.widget_wn_index_media_play) {
            if (mVideoPlayer == null) {
                return;
            }
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
                if (mPlay != null) {
                    mPlay.setSelected(false);
                }
            } else if (mVideoPlayer.isPaused()) {
                mVideoPlayer.start();
                if (mPlay != null) {
                    mPlay.setSelected(true);
                }
            } else if (mVideoPlayer.isCompletion()) {
                mVideoPlayer.restart();
                if (mPlay != null) {
                    mPlay.setSelected(true);
                }
            } else if (mVideoPlayer.isErrorOrIdle()) {
                mVideoPlayer.openVideo();
                if (mPlay != null) {
                    mPlay.setSelected(true);
                }
            }
        } else if (viewId == R.id.widget_wn_index_media_full) {
            if (mVideoPlayer == null) {
                return;
            }
            // Each tap on the full-screen button flips the player between full-screen and normal
            // mode.
            if (mVideoPlayer.isFullScreen()) {
                mVideoPlayer.exitFullScreen();
            } else {
                mVideoPlayer.enterFullScreen();
            }
        }
    }

    private Animation mAnimationIn;
    public void show() {
        if (getContext() == null) {
            return;
        }
        // The animation is loaded on the first call and reused after that. Visibility is set at
        // the start so the bar shows while it animates in, even if hidden made it invisible.
        if (mAnimationIn == null) {
            mAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_media_controller_in);
            mAnimationIn.setAnimationListener(new WNAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    setVisibility(View.VISIBLE);
                }
            });
        }

        startAnimation(mAnimationIn);
    }

    private Animation mAnimationOut;
    public void hidden() {
        if (getContext() == null) {
            return;
        }
        // Visibility changes only at the end so the exit animation can be seen. INVISIBLE keeps
        // the bar's layout space, so sibling views do not move.
        if (mAnimationOut == null) {
            mAnimationOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_media_controller_out);
            mAnimationOut.setAnimationListener(new WNAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.INVISIBLE);
                }
            });
        }

        startAnimation(mAnimationOut);
    }

    private void init(Context context) {
        // Passing true for attachToRoot makes the inflated views children of this layout, so the
        // findViewById calls below can find them. The casts expect the layout to hold views of
        // these types under these ids.
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_media_layout, this, true);
        mSeekBar = (SeekBar) findViewById(R.id.widget_wn_index_media_seek_bar);
        mSeekBar.setThumbOffset(ConvertHelper.dpToPx(getContext(), 0.0F));
        mTotal = (TextView) findViewById(R.id.widget_wn_index_media_total);
        mPlay = (ImageButton) findViewById(R.id.widget_wn_index_media_play);
        mFull = (ImageButton) findViewById(R.id.widget_wn_index_media_full);
        mCurrent = (TextView) findViewById(R.id.widget_wn_index_media_current);

        // Both buttons share this listener, and onClick tells them apart by view id.
        mPlay.setOnClickListener(this);
        mFull.setOnClickListener(this);
    }

    /**
     * Both values are in milliseconds. Each label is formatted on its own by
     * formatTimeWithMilliseconds.
     */
    public void setCurrentAndTotal(int current, int total) {
        if (mTotal != null) {
            mTotal.setText(formatTimeWithMilliseconds(total));
        }

        if (mCurrent != null) {
            mCurrent.setText(formatTimeWithMilliseconds(current));
        }
    }

    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    public ImageButton getPlay() {
        return mPlay;
    }

    public ImageButton getFull() {
        return mFull;
    }

    /**
     * The player can be replaced at any time. While it is null, onClick returns early for both
     * buttons.
     */
    public void setVideoPlayer(IWNVideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    /** 格式化时间 **/
    private String formatTimeWithMilliseconds(int timeWithMilliseconds) {
        // Zero, negative values and values of 24 hours (86,400,000 ms) or more all show as 00:00.
        // Leftover milliseconds are truncated, so 999 ms also shows 00:00.
        if (timeWithMilliseconds <= 0 || timeWithMilliseconds >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = timeWithMilliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        // Example: 3,725,000 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, shown as
        // 1:02:05. 65,000 ms has no hours and is shown as 01:05.
        long hours = totalSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder();
        // A new Formatter is built on each call, so no buffer is shared between calls. It formats
        // digits using the device's default locale.
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours,minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
}
