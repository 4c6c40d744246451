/*
 * Builds the floating-window view for an ongoing call and keeps its timer label current.
 * getFloatView inflates a voice or video layout sized in dp and binds either a video renderer or
 * an avatar for the chosen side. It also registers the factory with VideoEngine as the time
 * listener. Tapping the view asks ChatNavHelper to return to the full call screen and removes the
 * window through FloatViewManager; unregister drops the label so later ticks are ignored.
 */
package com.alibaba.wireless.imvideo.floatwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.imvideo.core.TimeUpdateListener;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.utils.ChatNavHelper;
import com.alibaba.wireless.imvideo.utils.UTLogHelper;
import com.alibaba.wireless.util.AppUtil;

import org.webrtc.SurfaceViewRenderer;

class FloatViewFactory implements TimeUpdateListener {

    /**
     * Timer label of the most recently built view; null before getFloatView and after unregister,
     * which turns onTimeUpdate into a no-op.
     */
    private TextView mVoiceTimeTv;


    public View getFloatView(boolean isRemote) {
        float density = AppUtil.getApplication().getResources().getDisplayMetrics().density;
        FrameLayout floatLayout;
        LayoutInflater inflater = LayoutInflater.from(AppUtil.getApplication());
        // Voice calls get a 67x75 dp box with no video, 201x225 px at density 3. FloatViewManager
        // reads these layout params to size the window.
        if (VideoEngine.getInstance().isVoiceChat()) {
            floatLayout = (FrameLayout) inflater.inflate(R.layout.chat_voice_float_layout, null);
            FrameLayout.LayoutParams contendParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            contendParams.width = (int)(67*density);
            contendParams.height = (int)(75*density);
            floatLayout.setLayoutParams(contendParams);
        } else {
            // Video calls get an 86x147 dp box holding a renderer and a fallback icon.
            floatLayout = (FrameLayout) inflater.inflate(R.layout.chat_video_float_layout, null);
            FrameLayout.LayoutParams contendParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            contendParams.width = (int)(86*density);
            contendParams.height = (int)(147*density);
            floatLayout.setLayoutParams(contendParams);

            AlibabaImageView iconImageView = floatLayout.findViewById(R.id.float_icon);
            SurfaceViewRenderer videoView = floatLayout.findViewById(R.id.float_video_view);

            initImage(iconImageView, videoView, isRemote);
        }

        mVoiceTimeTv = floatLayout.findViewById(R.id.voice_time_tv);
        // The label is filled at once with the current time, then kept current through
        // onTimeUpdate.
        setVoiceTime(VideoEngine.getInstance().getTime());
        VideoEngine.getInstance().setVideoTimeUpdateListener(this);


        floatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLogHelper.eventSwitchFloatView("0");
                ChatNavHelper.callZoom();
                FloatViewManager.getInstance().removeFloatView();
            }
        });

        return floatLayout;
    }


    /**
     * isRemote picks the side to show. If that side's video is off, its avatar is bound instead.
     * Otherwise both engine views are set to null and then only the chosen side is given this
     * renderer, with the icon hidden.
     */
    private void initImage(AlibabaImageView iconImageView, SurfaceViewRenderer videoView, boolean isRemote) {
        if (isRemote) {
            if (VideoEngine.getInstance().isRemoteVideoDisable()) {
                iconImageView.setVisibility(View.VISIBLE);
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.bindImage(iconImageView, VideoEngine.getInstance().getTargetIcon());
            } else {
                VideoEngine.getInstance().setLocalView(null);
                VideoEngine.getInstance().setRemoteView(null);

                iconImageView.setVisibility(View.GONE);
                VideoEngine.getInstance().setRemoteView(videoView);
            }


        } else {
            if (VideoEngine.getInstance().isCameraDisable()) {
                iconImageView.setVisibility(View.VISIBLE);
                ImageService imageService = ServiceManager.get(ImageService.class);
                imageService.bindImage(iconImageView, VideoEngine.getInstance().getSelfIcon());
            } else {
                VideoEngine.getInstance().setLocalView(null);
                VideoEngine.getInstance().setRemoteView(null);

                iconImageView.setVisibility(View.GONE);
                VideoEngine.getInstance().setLocalView(videoView);
            }
        }
    }


    public void unregister() {
        mVoiceTimeTv = null;
    }

    @Override
    public void onTimeUpdate(int time) {
        if (mVoiceTimeTv != null) {
            setVoiceTime(time);
        }
    }

    private void setVoiceTime(int time) {
        if (mVoiceTimeTv != null) {
            // An hour or more shows unpadded hours, e.g. 3725 gives 1:02:05; shorter times show
            // minutes and seconds, e.g. 125 gives 02:05.
            if (time >= 3600) {
                mVoiceTimeTv.setText(String.format("%d:%02d:%02d",
                        time / 3600,
                        (time % 3600) / 60,
                        time % 60));
            } else {
                mVoiceTimeTv.setText(String.format("%02d:%02d",
                        (time % 3600) / 60,
                        time % 60));
            }
        }
    }

}
