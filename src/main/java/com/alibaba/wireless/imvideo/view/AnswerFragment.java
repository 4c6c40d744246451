/*
 * Runs the incoming-call screen for a video or voice chat. It reads the channel id from the host
 * activity's intent and wires buttons that answer with video, answer with voice only, or reject.
 * `init` sets up audio routing and the local preview, then schedules a 60-second answer timeout
 * and a ringtone start on the shared `Handler_`. `initBuyerInfo` asynchronously fetches the
 * caller's profile and fills the name, avatar and up to four detail rows. Back press, an incoming
 * phone call and the deny button all end in `rejectCall`, and `onDestroy` cancels the pending
 * runnables and stops the ringtone.
 */
package com.alibaba.wireless.imvideo.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.imvideo.core.IMMessageSender;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.model.mtop.UserInfoData;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatRequestApi;
import com.alibaba.wireless.imvideo.view.callback.IOnBackPressed;
import com.alibaba.wireless.imvideo.view.callback.IOnPhoneReceive;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import org.webrtc.SurfaceViewRenderer;

public class AnswerFragment extends Fragment implements IOnBackPressed, IOnPhoneReceive {
    private TextView mPosition;
    private TextView mPositionMain;
    private TextView mFavourite;
    private TextView mFavouriteMain;
    private TextView mBuy;
    private TextView mBuyMain;
    private TextView mCount;
    private TextView mCountMain;
    private TextView buyerName;
    /**
     * Stays an empty string until `onCreateView` reads the intent extra, and every `answer` call
     * passes this value.
     */
    private String channelId = "";
    private SurfaceViewRenderer mLargeVideoView;
    private AlibabaImageView mHeadBig;
    private ImageService imageService;
    private View layout_2;
    private ViewGroup acceptVoice;
    private AlibabaImageView favouriteIcon;
    private AlibabaImageView positionIcon;
    private AlibabaImageView buyIcon;
    private AlibabaImageView countIcon;

    /**
     * Looping ringtone player, created by `mStartCallMediaPlayer` and stopped and released in
     * `stopReceivingPlayer`.
     */
    private MediaPlayer mMediaPlayer;

    public AnswerFragment() {
        imageService = ServiceManager.get(ImageService.class);
    }

    /**
     * Posted one second after `init`. The early return when a player already exists stops a
     * repeated run from starting a second looping ringtone. On any failure the field is reset to
     * null.
     */
    private Runnable mStartCallMediaPlayer = new Runnable() {
        @Override
        public void run() {
            try {
                if (null != mMediaPlayer) {
                    return;
                }
                // `MediaPlayer.create` returns null when it cannot prepare the resource, hence the
                // null check before looping and starting.
                mMediaPlayer = MediaPlayer.create(getContext(), R.raw.aliwx_video_chat_receiving);
                if (null != mMediaPlayer) {
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.start();
                }
            } catch (Throwable e) {
                mMediaPlayer = null;
                e.printStackTrace();
            }
        }
    };

    /**
     * Fires 60 seconds (60 * 1000 ms) after `init` unless `onDestroy` removes it first. It shows a
     * timeout toast and closes the host activity.
     */
    private Runnable receiveNoResponseTimeout = new Runnable() {
        @Override
        public void run() {
            ToastUtil.showToast("接听超时");
            getActivity().finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        channelId = getActivity().getIntent().getStringExtra("extra_channel_id");
        // Looked up in the activity's layout, not the fragment's, so the host activity must
        // contain this view. In video mode `init` uses it as the local preview target.
        mLargeVideoView = (SurfaceViewRenderer) getActivity().findViewById(R.id.large_video_view);
        View view = inflater.inflate(R.layout.fragment_answer, container, false);
        layout_2 = view;
        // The view with id `iv_accept` answers the call with true.
        ImageView mRejectView = (ImageView) view.findViewById(R.id.iv_accept);
        mRejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收到通话回复
                VideoEngine.getInstance().answer(channelId,true);
            }
        });

        // The view with id `iv_deny` declines the call through `rejectCall`.
        ImageView mAcceptView = (ImageView) view.findViewById(R.id.iv_deny);
        mAcceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收到通话回复
                rejectCall();
            }
        });

        // Mutes local video before answering, so the call is accepted as audio only. `init` makes
        // this button visible only for video calls.
        acceptVoice = (ViewGroup)view.findViewById(R.id.iv_voice_accept);
        acceptVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoEngine.getInstance().muteLocalVideoStream(true);
                VideoEngine.getInstance().answer(channelId,true);

            }
        });

        buyerName = (TextView)view.findViewById(R.id.buyername);
        // A placeholder taken from the engine's target login id, replaced by `userSummary` if the
        // profile request succeeds.
        buyerName.setText(VideoEngine.getInstance().getTargetLoginId());

        mHeadBig = (AlibabaImageView)view.findViewById(R.id.target_icon);


        favouriteIcon = (AlibabaImageView)view.findViewById(R.id.iv_favourite);
        mFavouriteMain =(TextView)view.findViewById(R.id.tv_fav);
        mFavourite = (TextView) view.findViewById(R.id.tv_fav_info);
        positionIcon = (AlibabaImageView)view.findViewById(R.id.iv_position);
        mPositionMain = (TextView) view.findViewById(R.id.tv_position);
        mPosition = (TextView) view.findViewById(R.id.tv_position_info);
        buyIcon = (AlibabaImageView)view.findViewById(R.id.iv_buy);
        mBuyMain = (TextView) view.findViewById(R.id.tv_buy);
        mBuy = (TextView) view.findViewById(R.id.tv_buy_info);
        countIcon = (AlibabaImageView)view.findViewById(R.id.iv_count);
        mCountMain = (TextView) view.findViewById(R.id.tv_count);
        mCount = (TextView) view.findViewById(R.id.tv_count_info);

        // Runs after all views are bound, because both the request callback and `init` write to
        // these fields.
        initBuyerInfo();
        init();
        return view;
    }

    private void init(){
        // Voice chat uses the chat background, earpiece output and no local video. Video chat
        // turns the speaker on unless a wired headset is plugged in, enables local video, starts
        // the preview on the large view and shows the voice-accept button.
        if (VideoEngine.getInstance().isVoiceChat()){
            layout_2.setBackgroundResource(R.drawable.chat_bg);
            VideoEngine.getInstance().setEnableSpeakerphone(false);
            VideoEngine.getInstance().muteLocalVideoStream(true);
        }else {
            boolean headsetInUse = isHeadsetInUse();
            if (!headsetInUse) {
                //没带耳机
                VideoEngine.getInstance().setEnableSpeakerphone(true);
            } else {
                VideoEngine.getInstance().setEnableSpeakerphone(false);
            }
            VideoEngine.getInstance().muteLocalVideoStream(false);
            VideoEngine.getInstance().setLocalView(mLargeVideoView);
            VideoEngine.getInstance().startPreview();
            acceptVoice.setVisibility(View.VISIBLE);
        }
        // Both runnables go to the shared handler, so they must be removed in `onDestroy` or they
        // would still run after the fragment is gone.
        Handler_.getInstance().postDelayed(receiveNoResponseTimeout, 60 * 1000);
        Handler_.getInstance().postDelayed(mStartCallMediaPlayer, 1000);
    }

    /**
     * Checks only for a wired headset through `AudioManager.isWiredHeadsetOn`.
     */
    private boolean isHeadsetInUse() {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * First sends a busy message to the caller, then answers false, then finishes the activity.
     */
    private void rejectCall() {
        IMMessageSender.sendEndMessage(VideoEngine.getInstance().getTargetLoginId(), "我正忙，已拒绝！\n建议先留言约定洽谈时间～");
        VideoEngine.getInstance().answer(channelId,false);
        getActivity().finish();
    }

    private void initBuyerInfo(){
        // The target comes from the intent extra `extra_target_login_id`. The success callback
        // posts all view updates to the handler rather than touching views directly.
        VideoChatRequestApi.requestBuyerInfo(getActivity().getIntent().getStringExtra("extra_target_login_id"),new V5RequestListener<UserInfoData>() {
            @Override
            public void onUIDataArrive(Object requestContext, final UserInfoData data) {
                // A null or unsuccessful response leaves the placeholder name and the detail rows
                // untouched.
                if (data != null && data.success) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            buyerName.setText(data.userSummary);

                            imageService.bindImage(mHeadBig, data.userIconUrl);
                            VideoEngine.getInstance().setTargetIcon(data.userIconUrl);
                            if(data.curLoginUser!=null){
                                VideoEngine.getInstance().setSelfIcon(data.curLoginUser.userIconUrl);
                            }
                            // Entries map to rows by position: index 0 is favourite, 1 is
                            // position, 2 is buy and 3 is count. Each row is guarded by size and
                            // null, so a list of size 2 fills only the first two rows, and entries
                            // past index 3 are ignored.
                            if(data.detail!=null){
                                if(data.detail.size()>0&&data.detail.get(0)!=null){
                                    // Passes the icon's measured height and width as the image
                                    // size. These are still 0 if the view has not been measured
                                    // yet.
                                    imageService.bindImage(favouriteIcon,data.detail.get(0).icon,favouriteIcon.getMeasuredHeight(),favouriteIcon.getMeasuredWidth());
                                    mFavouriteMain.setText(data.detail.get(0).title);
                                    mFavourite.setText(data.detail.get(0).info);
                                }
                                if(data.detail.size()>1&&data.detail.get(1)!=null){
                                    imageService.bindImage(positionIcon,data.detail.get(1).icon,positionIcon.getMeasuredHeight(),positionIcon.getMeasuredWidth());
                                    mPositionMain.setText(data.detail.get(1).title);
                                    mPosition.setText(data.detail.get(1).info);
                                }
                                if(data.detail.size()>2&&data.detail.get(2)!=null){
                                    imageService.bindImage(buyIcon,data.detail.get(2).icon,buyIcon.getMeasuredHeight(),buyIcon.getMeasuredWidth());
                                    mBuyMain.setText(data.detail.get(2).title);
                                    mBuy.setText(data.detail.get(2).info);
                                }
                                if(data.detail.size()>3&&data.detail.get(3)!=null){
                                    imageService.bindImage(countIcon,data.detail.get(3).icon,countIcon.getMeasuredHeight(),countIcon.getMeasuredWidth());
                                    mCountMain.setText(data.detail.get(3).title);
                                    mCount.setText(data.detail.get(3).info);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onUIProgress(Object requestContext, String event, int bytesTransfered, int bytesTotal) {}
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the timeout here keeps it from finishing the activity after this fragment is
        // destroyed.
        Handler_.getInstance().removeCallbacks(receiveNoResponseTimeout);
        stopReceivingPlayer();
    }

    /**
     * Stops and releases the player, printing any error, then removes the pending start runnable
     * so a ringtone that has not started yet never begins.
     */
    private void stopReceivingPlayer() {
        try{
            if(null != mMediaPlayer){
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        Handler_.getInstance().removeCallbacks(mStartCallMediaPlayer);
    }


    @Override
    public void onBackPressed() {
        // Asks for confirmation first. Only the positive button rejects the call, and the negative
        // button keeps the default dialog behavior.
        CustomDialog.showDialog(getActivity(), "是否确认拒绝通话", "取消", "确认", new CustomDialog.DialogCallback() {
            @Override
            public void onNegative() {
                super.onNegative();
            }

            @Override
            public void onPositive() {
                super.onPositive();
                rejectCall();
            }
        });
    }

    /**
     * An incoming phone call rejects this call immediately, with no confirmation dialog.
     */
    @Override
    public void onPhoneReceive() {
        rejectCall();
    }
}
