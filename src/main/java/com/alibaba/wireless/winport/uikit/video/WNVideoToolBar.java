/*
 * Top bar for the full-screen video, inflated from a layout holding a back button and a name
 * label. The back button asks the attached player to leave full screen, and only when the player
 * reports being in full screen. show and hidden load their animations on first use and reuse them.
 * Visibility changes at the start of the enter animation and at the end of the exit animation, so
 * the bar stays visible while either one runs.
 */
package com.alibaba.wireless.winport.uikit.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.winport.uikit.scroll.behavior.WNAnimationListener;
import com.alibaba.wireless.winport.uikit.video.protocol.IWNVideoPlayer;

public class WNVideoToolBar extends LinearLayout implements View.OnClickListener {

    private ImageButton mBack;
    private TextView mName;
    private Animation mAnimationIn;
    private Animation mAnimationOut;
    /**
     * Null until setVideoPlayer; back clicks are ignored until then.
     */
    private IWNVideoPlayer mVideoPlayer;

    /**
     * Every constructor calls init, so the children exist however the bar is created.
     */
    public WNVideoToolBar(Context context) {
        super(context);
        init(context);
    }

    public WNVideoToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNVideoToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View v) {

        if (mVideoPlayer == null) {
            return;
        }
        if (!mVideoPlayer.isFullScreen()) {
            return;
        }
        mVideoPlayer.exitFullScreen();
    }

    private void init(Context context) {

        LayoutInflater minflater = LayoutInflater.from(context);
        // attachToRoot true puts the inflated children straight into this layout, so the lookups
        // below find them on this view.
        minflater.inflate(R.layout.widget_wn_index_video_tool_bar,this,true);
        mBack = (ImageButton)this.findViewById(R.id.widget_wn_index_video_back);
        mName = (TextView) findViewById(R.id.widget_wn_index_video_name);
        mBack.setOnClickListener(this);
    }
    public void setVideoPlayer(IWNVideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }
    public void setDisplayName(String name) {
        if (mName == null) {
            return;
        }

        // A null or empty name leaves the label's text from the layout unchanged.
        if(TextUtils.isEmpty(name)) {
            return;
        }
        mName.setText(name);
    }
    public void show() {
        if(getContext() == null) {
            return;
        }
        if(mAnimationIn == null) {
            mAnimationIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_in);
            mAnimationIn.setAnimationListener(new WNAnimationListener(){
                @Override
                public void onAnimationStart(Animation animation) {
                    // Made visible when the animation starts, so a bar left INVISIBLE by hidden
                    // appears during the animation.
                    setVisibility(VISIBLE);
                }
            });
        }
        startAnimation(mAnimationIn);
    }
    public void hidden() {
        if(getContext() == null) {
            return;
        }
        if(mAnimationOut == null) {
            mAnimationOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_wn_video_tool_bar_out);
            mAnimationOut.setAnimationListener(new WNAnimationListener(){
                @Override
                public void onAnimationEnd(Animation animation) {
                    // INVISIBLE keeps the bar's layout space while hiding it once the exit
                    // animation ends.
                    setVisibility(INVISIBLE);
                }
            });
        }
        startAnimation(mAnimationOut);
    }
}
