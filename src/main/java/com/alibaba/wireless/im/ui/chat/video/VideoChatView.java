/*
 * Row of three icon buttons (phone, talk and video), inflated from video_chat_layout into this
 * LinearLayout. Callers attach a click listener to each button and can switch each icon to its
 * disabled drawable.
 */
package com.alibaba.wireless.im.ui.chat.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;

public class VideoChatView extends LinearLayout {

    private ImageView phoneView;
    private ImageView talkView;
    private ImageView videoView;
    private Context mContext;

    /**
     * Stored only for callers to read back; nothing in this view uses it.
     */
    private String targetUserId;

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public VideoChatView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public VideoChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Both constructors call this, so all three image views are bound before any setter runs;
     * inflate attaches the layout with this view as its root.
     */
    private void initView() {
        inflate(mContext, R.layout.video_chat_layout, this);
        phoneView = findViewById(R.id.layout_phone);
        talkView = findViewById(R.id.layout_talk);
        videoView = findViewById(R.id.layout_video);
    }

    public void setAudioClick(View.OnClickListener listener) {
        talkView.setOnClickListener(listener);
    }

    public void setVideoClick(View.OnClickListener listener) {
        videoView.setOnClickListener(listener);
    }

    public void setPhoneClick(View.OnClickListener listener) {
        phoneView.setOnClickListener(listener);
    }

    /**
     * Only the image changes; a listener set through setAudioClick still receives clicks.
     */
    public void disableAudio() {
        talkView.setImageResource(R.drawable.video_chat_title_audio_disable);
    }

    public void disableVideo() {
        videoView.setImageResource(R.drawable.video_chat_title_video_disable);
    }

    public void disablePhone() {
        phoneView.setImageResource(R.drawable.video_chat_title_phone_disable);
    }
}
