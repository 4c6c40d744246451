/*
 * Runs the screen shown while an outgoing call waits for an answer. When the view is built, the
 * controls are bound, the callee's profile is requested, and init() creates the channel and sets
 * up audio and video for a voice or a video call. init() also arms a 30 s hint timer and a 60 s
 * no-answer timer, registers a local receiver for rejection broadcasts and starts a looping ring
 * tone after one second. A no-answer timeout, a rejection broadcast and a profile saying the
 * callee cannot be called all go through showNotification, which swaps to the finished layout and
 * stops the tone. Hang-up, a confirmed back press and an incoming phone call all go through
 * cancelCall, which finishes the activity; onDestroy then removes the timers, receiver and player.
 * Speaker and mute state lives in the VideoEngine singleton, and the views only mirror it.
 */
package com.alibaba.wireless.imvideo.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.imvideo.core.IMMessageSender;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.imvideo.model.mtop.SellerInfoData;
import com.alibaba.wireless.imvideo.model.mtop.VideoChatRequestApi;
import com.alibaba.wireless.imvideo.utils.UTLogHelper;
import com.alibaba.wireless.imvideo.view.callback.IOnBackPressed;
import com.alibaba.wireless.imvideo.view.callback.IOnHeadSet;
import com.alibaba.wireless.imvideo.view.callback.IOnPhoneReceive;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.utils.ArtcLog;

import org.webrtc.SurfaceViewRenderer;

public class CallFragment extends Fragment implements IOnBackPressed, IOnHeadSet, IOnPhoneReceive {


    ImageView hangup;
    LinearLayout mute;
    LinearLayout microphone;
    LinearLayout camera;
    ImageView muteView;
    TextView muteText;
    ImageView handsFreeView;
    ImageView cameraView;

    private ImageView goWW;
    private ImageView close;

    private View layout_2;

    /**
     * Both timers are posted on this handler and removed from it in showNotification and
     * onDestroy; removeCallbacks only finds a runnable on the handler it was posted to.
     */
    private Handler mHandler = Handler_.getInstance();

    private TextView mainText;
    private TextView subText;
    private AlibabaImageView mHeadBig;
    private ViewGroup callNormal;
    private ViewGroup callFinish;
    private TextView nickNameText;
    private TextView companyText;

    private SurfaceViewRenderer mLargeVideoView;

    private MediaPlayer mMediaPlayer;

    /**
     * Posted one second after init. It creates the looping ring tone at most once, because the
     * null check stops a second run from building a second player. If create returns null or
     * throws, mMediaPlayer stays null and no tone plays.
     */
    private Runnable mStartCallMediaPlayer=new Runnable() {
        @Override
        public void run() {
            try{
                // 已有播放器时不再重复创建
                if (mMediaPlayer!=null){
                    return;
                }
                mMediaPlayer=MediaPlayer.create(getContext(), R.raw.aliwx_video_chat_receiving);
                if (mMediaPlayer!=null){
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.start();
                }
            }catch (Throwable e){
                mMediaPlayer=null;
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; cancelCall later hands getTime() back to the engine.
        VideoEngine.getInstance().setupTime();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView =inflater.inflate(R.layout.fragment_call, container, false);
        // The preview surface is looked up in the hosting activity, not in this fragment's layout,
        // so the activity must contain large_video_view. init uses it as the local view for video
        // calls.
        mLargeVideoView= (SurfaceViewRenderer)getActivity().findViewById(R.id.large_video_view);

        layout_2=mView;
        callNormal=mView.findViewById(R.id.call_noarmal_layout);
        callFinish=mView.findViewById(R.id.call_finish_layout);
        mainText=(TextView)mView.findViewById(R.id.video_info_main);
        subText=(TextView)mView.findViewById(R.id.video_info_sub);
        nickNameText=(TextView)mView.findViewById(R.id.nickname);
        companyText=(TextView)mView.findViewById(R.id.company_name);
        mHeadBig=(AlibabaImageView) mView.findViewById(R.id.callee_icon);
        // The nickname field keeps the engine's target login id; the profile response only fills
        // the company name and the icon.
        nickNameText.setText(VideoEngine.getInstance().getTargetLoginId());

        hangup = (ImageView) mView.findViewById(R.id.iv_hangup);
        mute = (LinearLayout) mView.findViewById(R.id.mute);
        microphone = (LinearLayout) mView.findViewById(R.id.microphone);
        camera = (LinearLayout) mView.findViewById(R.id.camera);
        muteView = (ImageView) mView.findViewById(R.id.iv_mute);
        muteText = (TextView) mView.findViewById(R.id.iv_mute_text);
        handsFreeView = (ImageView) mView.findViewById(R.id.iv_handsfree);
        cameraView = (ImageView) mView.findViewById(R.id.iv_camera);

        hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCall();
            }
        });

        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the inverse of the engine's current one, and the views are
                // updated before the engine call. For example, when audio is not muted, disable is
                // true, so the pressed icon is shown, event "1" is logged and the local audio
                // stream is muted.
                boolean disable = !VideoEngine.getInstance().isVideoSpeakerMute();
                if (disable) {
                    UTLogHelper.eventMicrophone("1");
                    muteView.setBackgroundResource(R.drawable.aliwx_video_chat_disable_speaker_pressed);
                    muteText.setText("取消静音");
                }else{
                    UTLogHelper.eventMicrophone("0");
                    muteView.setBackgroundResource(R.drawable.aliwx_video_chat_disable_speaker);
                    muteText.setText("静音");
                }

                VideoEngine.getInstance().muteLocalAudioStream(disable);
                if (disable) {
                    ToastUtil.showToast("静音模式已开启");
                } else {
                    ToastUtil.showToast("静音模式已关闭");
                }
            }
        });

        microphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The engine is switched first, and handleSpeaker then only redraws the icon to
                // match the new value.
                boolean enableSpeaker = !VideoEngine.getInstance().isEnableSpeakerphone();
                VideoEngine.getInstance().setEnableSpeakerphone(enableSpeaker);
                handleSpeaker(enableSpeaker);
                if(enableSpeaker){
                    UTLogHelper.eventHandsFree("1");
                    ToastUtil.showToast("切换成扬声器播放");
                }else{
                    UTLogHelper.eventHandsFree("0");
                    ToastUtil.showToast("切换成听筒播放");
                }
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera cannot be switched while the call is still ringing, so this button
                // only shows a toast.
                ToastUtil.showToast("呼叫过程中无法切换摄像头状态");
            }
        });

        goWW=(ImageView)mView.findViewById(R.id.iv_go_im);
        close=(ImageView)mView.findViewById(R.id.iv_close);

        goWW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat with the same target login id, then finishes the activity, which
                // ends this call screen and triggers the onDestroy cleanup.
                Navn.from().to(Uri.parse("http://im.example/chat?clientid="+ VideoEngine.getInstance().getTargetLoginId()));
                getActivity().finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        //初始化获取老板信息
        initSellerInfo();

        // Must run after every view above is bound, because it sets backgrounds on handsFreeView,
        // cameraView and layout_2.
        init();
        return mView;
    }


    private void cancelCall() {
        // The order is fixed: notify the target, cancel the call with the time recorded in
        // onStart, then finish the activity so that onDestroy removes the timers, receiver and
        // tone.
        IMMessageSender.sendEndMessage(VideoEngine.getInstance().getTargetLoginId(), "我发起洽谈后挂断了～");
        VideoEngine.getInstance().cancelCall(VideoEngine.getInstance().getTime());
        getActivity().finish();
    }

    private void initSellerInfo() {
        // The callee id for the request comes from the activity's intent extra, not from the
        // engine.
        String inviteeLoginID= getActivity().getIntent().getStringExtra("extra_target_login_id");
        VideoChatRequestApi.requestSellerInfo(inviteeLoginID, new V5RequestListener<SellerInfoData>() {
            @Override
            public void onUIProgress(Object requestKey, String requestApi, int progress, int vp) {

            }

            @Override
            public void onUIDataArrive(Object requestKey, SellerInfoData data) {
                // A null or unsuccessful response changes nothing, so the screen stays in its
                // calling state with the timers still running. When canCall is false, the server's
                // reason is shown and the end message is sent, but the user details are not filled
                // in.
                if(null!=data&&data.success){
                    if(!data.canCall){
                        showNotification(data.canNotCallReason,"建议先留言约定洽谈时间～");
                        IMMessageSender.sendEndMessage(VideoEngine.getInstance().getTargetLoginId(), "我发起洽谈后挂断了～");
                        return;
                    }
                    if(null!=data.targetUser){
                        VideoEngine.getInstance().setTargetIcon(data.targetUser.userIconUrl);
                        VideoEngine.getInstance().setLoginIdAndIconUrl(data.targetUser.loginId);
                        ImageService imageService = ServiceManager.get(ImageService.class);
                        // The icon URL is stored in the engine first and then read back from it
                        // for binding.
                        imageService.bindImage(mHeadBig, VideoEngine.getInstance().getTargetIcon());
                        companyText.setText(data.targetUser.companyName);
                    }
                    if(null!=data.curLoginUser){
                        VideoEngine.getInstance().setSelfIcon(data.curLoginUser.userIconUrl);
                    }
                }
            }
        });
    }


    public void init() {
        createChannel();

        // A voice call uses the earpiece, mutes local video and shows a static background. A video
        // call turns the speaker on unless a wired headset is plugged in. For example, with no
        // headset isWired is false, so the speakerphone is enabled and handleSpeaker(true) shows
        // the pressed icon.
        if (VideoEngine.getInstance().isVoiceChat()) {
            VideoEngine.getInstance().setEnableSpeakerphone(false);
            handsFreeView.setBackgroundResource(R.drawable.video_chat_handfree);
            VideoEngine.getInstance().muteLocalVideoStream(true);
            cameraView.setBackgroundResource(R.drawable.aliwx_video_chat_camera);
            layout_2.setBackgroundResource(R.drawable.chat_bg);
        }else{
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            boolean isWired = audioManager.isWiredHeadsetOn();
            if(!isWired){
                VideoEngine.getInstance().setEnableSpeakerphone(true);
            } else{
                VideoEngine.getInstance().setEnableSpeakerphone(false);
            }
            handleSpeaker(!isWired);
            VideoEngine.getInstance().muteLocalVideoStream(false);
            cameraView.setBackgroundResource(R.drawable.aliwx_video_chat_camera_pressed);
            // A preview failure is only logged; the call goes on without a local preview.
            try {
                // 设置本地视频显示view
                VideoEngine.getInstance().setLocalView(mLargeVideoView);
                // 开启预览
                VideoEngine.getInstance().startPreview();
            }catch (ArtcException e){
                ArtcLog.e("IMVideoLogger", "ArtcException", e, new Object[0]);
            }
        }

        // After 60 s with no answer, the finished panel is shown and an end message is sent to the
        // target. The 30 s timer only shows a hint toast. Both are removed in onDestroy, and the
        // 60 s one also once a reason is shown.
        mHandler.postDelayed(noResponseTimeout,60 * 1000);
        mHandler.postDelayed(oneMinitueTimeout,30 * 1000);

        // Listens on the local broadcast manager only; onDestroy unregisters the same receiver
        // object.
        IntentFilter filter=new IntentFilter();
        filter.addAction("REJECT_CALL_EVENT");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reject,filter);

        // 延迟1秒后播放等待提示音
        Handler_.getInstance().postDelayed(mStartCallMediaPlayer,1000);
    }


    /**
     * Only redraws the hands-free icon; each caller must set the engine's speaker state itself.
     * onHeadSet passes !updated, so plugging in a headset shows the earpiece icon without
     * switching the engine.
     */
    private void handleSpeaker(boolean enableSpeaker) {

        if(enableSpeaker){
            handsFreeView.setBackgroundResource(R.drawable.video_chat_handfree_pressed);
        }else{
            handsFreeView.setBackgroundResource(R.drawable.video_chat_handfree);
        }
    }


   private Runnable noResponseTimeout=new Runnable() {
       @Override
       public void run() {
           // Window mode is turned off before the finished panel is shown.
           FloatViewManager.getInstance().setInWindowMode(false);
           showNotification("老板生意太火爆了，忙线中！","建议先留言约定洽谈时间～");
           IMMessageSender.sendEndMessage(VideoEngine.getInstance().getTargetLoginId(), "我发起洽谈后挂断了～");
           UTLogHelper.viewClick("video_chat_timeout");
       }
   };

    private Runnable oneMinitueTimeout=new Runnable() {
        @Override
        public void run() {
            // Fires once after 30 s and only shows a hint; the call and the 60 s timer keep
            // running.
            ToastUtil.showToast("对方手机可能不在身边，\n建议先留言约定洽谈时间～");
        }
    };


    private BroadcastReceiver reject=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "busy" and "busy_live" each get their own text. Any other value, including a missing
            // extra, falls through to the generic rejection text.
            String type=intent.getStringExtra("REJECT_CALL_EVENT_MSG");
            if("busy".equals(type)){
                showNotification("老板生意太火爆了，忙线中！","建议先留言约定洽谈时间～");
            }else if("busy_live".equals(type)){
                showNotification("老板正在直播中，暂不方便接听！","建议先留言约定洽谈时间～");
            }else{
                showNotification("老板暂不方便接待，已拒绝！","建议先留言约定洽谈时间～");
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup for every exit path: pending timers, the rejection receiver, the tone and any
        // start of it still queued, and the engine's time-started flag.
        mHandler.removeCallbacks(noResponseTimeout);
        mHandler.removeCallbacks(oneMinitueTimeout);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reject);
        stopReceivingPlayer();
        VideoEngine.getInstance().setTimeStarted(false);
    }

    private void createChannel() {
        VideoEngine.getInstance().createChannel();
    }


    /**
     * An empty main or sub text keeps whatever the view already shows. The panel switches from the
     * calling layout to the finished layout, and the tone and the 60 s timeout are stopped.
     */
    private void showNotification(String main, String sub) {
        if(!TextUtils.isEmpty(main)){
            mainText.setText(main);
        }
        if(!TextUtils.isEmpty(sub)){
            subText.setText(sub);
        }
        callNormal.setVisibility(View.GONE);
        callFinish.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(noResponseTimeout);
        stopReceivingPlayer();
    }

    /**
     * Stops and releases the tone if one was created, and also removes the queued start runnable,
     * so a tone whose one-second delay has not passed never plays. Any error from stop or release
     * is only printed.
     */
    private void stopReceivingPlayer(){
        try {
            if(mMediaPlayer!=null) {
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
        // Only the positive button cancels the call; the negative button just closes the dialog
        // and the call keeps ringing.
        CustomDialog.showDialog(getActivity(), "是否确认取消通话", "取消", "确认", new CustomDialog.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                cancelCall();
            }

            @Override
            public void onNegative() {
                super.onNegative();
            }
        });
    }

    @Override
    public void onPhoneReceive() {
        // An incoming phone call ends the outgoing call exactly as the hang-up button does.
        cancelCall();
    }

    @Override
    public void onHeadSet(boolean updated) {
        handleSpeaker(!updated);
    }

}
