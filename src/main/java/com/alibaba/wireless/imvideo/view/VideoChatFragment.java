/*
 * Builds and drives the in-call screen of a one-to-one audio/video call, binding the fragment's
 * controls to the shared VideoEngine singleton, which holds all call state (mute, camera,
 * speakerphone, voice-only mode, which renderer shows the local stream). Each button handler reads
 * the current engine flag, negates it, pushes the new value back to the engine and then repaints
 * its own icon and shows a toast. onStart binds the renderers through handleVideoView and syncs
 * every icon with the engine, and handleHead repaints the avatar covers whenever the camera,
 * remote video or window layout changes. Hanging up, a confirmed back press or an incoming phone
 * call all go through hangupCall, which sends an end message and finishes the host activity.
 */
package com.alibaba.wireless.imvideo.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.imvideo.core.IMMessageSender;
import com.alibaba.wireless.imvideo.core.TimeUpdateListener;
import com.alibaba.wireless.imvideo.core.VideoEngine;
import com.alibaba.wireless.imvideo.floatwindow.FloatViewManager;
import com.alibaba.wireless.imvideo.utils.UTLogHelper;
import com.alibaba.wireless.imvideo.view.callback.IOnBackPressed;
import com.alibaba.wireless.imvideo.view.callback.IOnHeadSet;
import com.alibaba.wireless.imvideo.view.callback.IOnPhoneReceive;
import com.alibaba.wireless.imvideo.view.callback.IRemoteMute;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;
import com.taobao.artc.api.ArtcException;
import com.taobao.artc.utils.ArtcLog;

import org.webrtc.SurfaceViewRenderer;

/**
 * Registered with the engine as its time listener in onStart, and implements the back-press,
 * headset, phone-receive and remote-mute callbacks so the host can forward those events here.
 */
public class VideoChatFragment extends Fragment
                              implements TimeUpdateListener,
                                         IOnBackPressed,
                                         IOnHeadSet,
                                         IOnPhoneReceive,
                                         IRemoteMute {
    /**
     * Resolved once when the fragment is constructed and used for every avatar binding.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    private SurfaceViewRenderer mSmallVideoView;
    private SurfaceViewRenderer mLargeVideoView;
    private View mHangupView;
    private View mCameraSwitch;
    private View mActionScreeenSwitcher;
    private TextView mDuration;
    private ImageView cameraEnabler;
    private ImageView actionHands;
    private FrameLayout mLocalViewContainer;
    /**
     * Starts false and is flipped after each camera switch that reaches the engine; its value
     * before the flip picks the logged code.
     */
    private boolean isSelfie;
    private AlibabaImageView mHeadBig;
    private AlibabaImageView mHeadSmall;
    private AlibabaImageView mHeadFloat;
    private TextView mNickName;
    private View mUserMainViewCover;
    private View mUserLocalViewCover;

    LinearLayout mute;
    ImageView muteView;
    TextView muteText;
    /**
     * Replaced in onCreateView by the activity's "extra_open_type" extra, so this default only
     * holds until the view is created.
     */
    private String mOpenType = "CALL";

    public VideoChatFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the open type before initVideoViews so that handleVideoView, run later from onStart,
     * sees it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_chat, container, false);
        mOpenType = getActivity().getIntent().getStringExtra("extra_open_type");
        initVideoViews(view);
        return view;
    }

    void initVideoViews(View view) {
        mSmallVideoView = (SurfaceViewRenderer) view.findViewById(R.id.small_video_view);
        // The large renderer is looked up in the activity, not in the inflated fragment view, so
        // the host activity's layout must contain large_video_view.
        mLargeVideoView = (SurfaceViewRenderer) getActivity().findViewById(R.id.large_video_view);
        mSmallVideoView.setZOrderMediaOverlay(true);
        mSmallVideoView.setEnableHardwareScaler(true);
        mute = (LinearLayout) view.findViewById(R.id.mute);
        muteView = (ImageView) view.findViewById(R.id.iv_mute);
        muteText = (TextView) view.findViewById(R.id.iv_mute_text);
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isMute is the requested state, the opposite of the engine's current mute flag;
                // the icon, label and log are updated before the engine is told.
                boolean isMute = !VideoEngine.getInstance().isVideoSpeakerMute();
                if (isMute){
                    UTLogHelper.eventMicrophone("1");
                    muteView.setImageResource(R.drawable.aliwx_video_chat_disable_speaker_pressed);
                    muteText.setText("取消静音");
                } else {
                    UTLogHelper.eventMicrophone("0");
                    muteView.setImageResource(R.drawable.aliwx_video_chat_disable_speaker);
                    muteText.setText("静音");
                }
                VideoEngine.getInstance().muteLocalAudioStream(isMute);

                if (isMute) {
                    ToastUtil.showToast("静音模式已开启");
                } else {
                    ToastUtil.showToast("静音模式已关闭");
                }
            }
        });
        cameraEnabler = (ImageView) view.findViewById(R.id.action_camera_enabler);
        cameraEnabler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true means the camera is being turned off.
                boolean cameraDisable = !VideoEngine.getInstance().isCameraDisable();
                /**
                 * true: 关闭摄像头
                 * false: 打开摄像头
                 */
                VideoEngine.getInstance().muteLocalVideoStream(cameraDisable);
                if (cameraDisable) {
                    UTLogHelper.eventCamera("0");
                    cameraEnabler.setBackgroundResource(R.drawable.aliwx_video_chat_camera);
                } else {
                    // Turning the camera back on also leaves voice-only mode and restarts the
                    // preview, so a voice call becomes a video call here.
                    VideoEngine.getInstance().setVoiceChat(false);
                    VideoEngine.getInstance().startPreview();
                    UTLogHelper.eventCamera("1");
                    cameraEnabler.setBackgroundResource(R.drawable.aliwx_video_chat_camera_pressed);
                }
                // Camera state decides whether the avatar cover is shown over the local video, so
                // the covers are repainted after every toggle.
                handleHead();

                if (cameraDisable) {
                    ToastUtil.showToast("摄像头已关闭");
                } else {
                    ToastUtil.showToast("摄像头已开启");
                }
            }
        });

        actionHands = (ImageView) view.findViewById(R.id.action_hands_free);
        actionHands.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is set by handleSpeaker and then set again in the branch below; both
                // use the same new value.
                boolean speakerphone = !VideoEngine.getInstance().isEnableSpeakerphone();
                handleSpeaker(speakerphone);
                VideoEngine.getInstance().setEnableSpeakerphone(speakerphone);
                if (speakerphone) {
                    ToastUtil.showToast("切换成扬声器播放");

                    UTLogHelper.eventHandsFree("1");
                    actionHands.setBackgroundResource(R.drawable.video_chat_handfree_pressed);
                } else {
                    ToastUtil.showToast("切换成听筒播放");

                    UTLogHelper.eventHandsFree("0");
                    actionHands.setBackgroundResource(R.drawable.video_chat_handfree);
                }
            }
        });

        mLocalViewContainer = (FrameLayout) view.findViewById(R.id.user_local_view);
        mLocalViewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the small window swaps the two renderers, which changes which side is
                // "main", so the avatars are rebound to match.
                VideoEngine.getInstance().exchangeVideoWindow(mSmallVideoView, mLargeVideoView);
                handleHead();
            }
        });
        mCameraSwitch = view.findViewById(R.id.action_camera_switcher);
        mCameraSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switching is refused in voice-only mode or with the camera off, since there is
                // no local video to switch.
                if (VideoEngine.getInstance().isVoiceChat() ||
                    VideoEngine.getInstance().isCameraDisable()) {
                    ToastUtil.showToast("请先打开摄像头");
                    return;
                }

                // While a previous switch is still running the tap is ignored without a toast, so
                // rapid taps do not queue up switches.
                if (!VideoEngine.getInstance().isCameraSwitchDone()) {
                    return;
                }
                VideoEngine.getInstance().switchCamera();

                if (isSelfie) {
                    UTLogHelper.eventSwitchCamera("1");
                    isSelfie = false;
                } else {
                    UTLogHelper.eventSwitchCamera("0");
                    isSelfie = true;
                }
            }
        });

        mActionScreeenSwitcher = view.findViewById(R.id.action_screeen_switcher);
        mActionScreeenSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSwitchScreen();
            }
        });
        mHangupView = view.findViewById(R.id.action_hangup_iv);
        mHangupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call time is logged before hangupCall, which finishes the activity.
                UTLogHelper.eventHangUp(VideoEngine.getInstance().getTime());
                hangupCall();
            }
        });
        mDuration = (TextView) view.findViewById(R.id.stat_time);
        mNickName = (TextView) view.findViewById(R.id.large_view_user_name);

        mHeadBig = (AlibabaImageView) view.findViewById(R.id.target_icon);
        mHeadSmall = (AlibabaImageView) view.findViewById(R.id.target_icon_small);
        mHeadFloat = (AlibabaImageView) view.findViewById(R.id.target_icon_in_float);

        mUserMainViewCover = view.findViewById(R.id.user_main_view_cover);
        mUserLocalViewCover = view.findViewById(R.id.user_local_view_cover);
    }

    private void handleSpeaker(boolean isSpeaker) {
        if (isSpeaker) {
            actionHands.setBackgroundResource(R.drawable.video_chat_handfree_pressed);
        } else {
            actionHands.setBackgroundResource(R.drawable.video_chat_handfree);
        }
    }

    /**
     * Sends the end message to the current target login id with the label "洽谈时长" (talk duration),
     * then closes the host activity, which ends the screen.
     */
    private void hangupCall() {
        IMMessageSender.sendEndMessageWithTime(VideoEngine.getInstance()
                                                          .getTargetLoginId(),
                                               "洽谈时长");
        getActivity().finish();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The timer is set up before this fragment registers as its listener, so updates arrive at
        // onTimeUpdate from here on.
        VideoEngine.getInstance().setupTime();
        VideoEngine.getInstance().setVideoTimeUpdateListener(this);

        handleVideoView();

        // Icons are rebuilt from engine state rather than from fields here, so a recreated
        // fragment shows the state the call already has.
        if (VideoEngine.getInstance().isCameraDisable()) {
            cameraEnabler.setBackgroundResource(R.drawable.aliwx_video_chat_camera);
        } else {
            cameraEnabler.setBackgroundResource(R.drawable.aliwx_video_chat_camera_pressed);
        }

        handleSpeaker(VideoEngine.getInstance().isEnableSpeakerphone());

        if (VideoEngine.getInstance().isVideoSpeakerMute()){
            muteView.setBackgroundResource(R.drawable.aliwx_video_chat_disable_speaker_pressed);
            muteText.setText("取消静音");
        } else {
            muteView.setBackgroundResource(R.drawable.aliwx_video_chat_disable_speaker);
            muteText.setText("静音");
        }

        mNickName.setText(VideoEngine.getInstance().getTargetLoginId());

        // In voice-only mode the small window is hidden and the target's avatar fills the main
        // view; otherwise handleHead decides which covers to show.
        if (VideoEngine.getInstance().isVoiceChat()) {
            mLocalViewContainer.setVisibility(View.GONE);
            mUserMainViewCover.setVisibility(View.VISIBLE);
            mHeadBig.setVisibility(View.VISIBLE);
            mHeadSmall.setVisibility(View.GONE);
            imageService.bindImage(mHeadBig, VideoEngine.getInstance().getTargetIcon());
        } else {
            handleHead();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Overlay permission is needed for the floating call window: on grant the float view is opened
     * through FloatViewManager, on denial the user is sent to the system settings screen.
     */
    public void handleSwitchScreen() {
        UTLogHelper.eventSwitchFloatView("1");
        PermissionHelper.buildPermissionTask(getContext(), new String[]{"android.permission.SYSTEM_ALERT_WINDOW"})
                        .setDescStr("当您使用音视频通话小窗时需要系统授权权限")
                        .setDescStr2("请点击允许。")
                        .setButtonColor(Color.parseColor("#FF6600"))
                        .setCancellable(true)
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                FloatViewManager.handleSwitchScreenInternal(getActivity());
                            }
                        })
                        .setTaskOnPermissionDenied(new Runnable() {
                            @Override
                            public void run() {
                                PermissionHelper.requestPermissionViaSettingScreen(getActivity(),
                                                                                   "当您使用音视频通话小窗时需要系统授权权限\n\n请前往设置。",
                                                                                   true);
                            }
                        })
                        .execute();
    }

    public void handleVideoView() {
        // mOpenType comes from the activity intent and may be null when the extra is absent,
        // which counts as a fresh open.
        if ("ZOOM".equals(mOpenType)) {
            // Reopening from the floating window: the float view is removed and both engine
            // bindings cleared before the renderers are reattached to this screen.
            FloatViewManager.getInstance().removeFloatView();
            VideoEngine.getInstance().setLocalView(null);
            VideoEngine.getInstance().setRemoteView(null);

            // Keeps the layout the user had: if the local stream was in the main view it goes to
            // the large renderer again, otherwise the remote one does.
            if (VideoEngine.getInstance().isLocalShowInMainView()) {
                VideoEngine.getInstance().setLocalView(mLargeVideoView);
                VideoEngine.getInstance().setRemoteView(mSmallVideoView);
            } else {
                VideoEngine.getInstance().setRemoteView(mLargeVideoView);
                VideoEngine.getInstance().setLocalView(mSmallVideoView);
            }
            // Voice-only calls keep the earpiece and keep local video muted; video calls restart
            // the preview.
            if (VideoEngine.getInstance().isVoiceChat()) {
                VideoEngine.getInstance().setEnableSpeakerphone(false);
                VideoEngine.getInstance().muteLocalVideoStream(true);
            } else {
                VideoEngine.getInstance().startPreview();
            }
        } else {
            try {
                // Fresh open: video calls start the preview, voice-only calls bind local to the
                // large renderer with earpiece output and local video muted.
                if (!VideoEngine.getInstance().isVoiceChat()) {
                    VideoEngine.getInstance().startPreview();
                } else {
                    VideoEngine.getInstance().setLocalView(mLargeVideoView);
                    VideoEngine.getInstance().setEnableSpeakerphone(false);
                    VideoEngine.getInstance().muteLocalVideoStream(true);
                }
                // Remote is bound to the small renderer and then the two are exchanged through the
                // engine, the same call the small-window tap uses.
                VideoEngine.getInstance().setRemoteView(mSmallVideoView);
                VideoEngine.getInstance().exchangeVideoWindow(mSmallVideoView, mLargeVideoView);
            } catch (ArtcException e) {
                ArtcLog.e("IMVideoLogger", "ArtcException", e);
            }
        }
    }

    /**
     * Each call repaints both covers: the one over the main view follows whichever party is in the
     * main view, the one over the small window follows the other party, and each shows that
     * party's icon only while that party's video is off.
     */
    public void handleHead() {
        boolean isLocalShowInMainView = VideoEngine.getInstance().isLocalShowInMainView();

        boolean isCameraDisbale = VideoEngine.getInstance().isCameraDisable();
        boolean isRemoteVideoDisable = VideoEngine.getInstance().isRemoteVideoDisable();
        // Example: local in main view with own camera off and remote video on gives the main cover
        // with the self icon shown and the small-window cover hidden.
        if (isLocalShowInMainView) {
            bindSmallHead(isCameraDisbale, VideoEngine.getInstance().getSelfIcon());
            bindFloatHead(isRemoteVideoDisable, VideoEngine.getInstance().getTargetIcon());
        } else {
            bindFloatHead(isCameraDisbale, VideoEngine.getInstance().getSelfIcon());
            bindSmallHead(isRemoteVideoDisable, VideoEngine.getInstance().getTargetIcon());
        }

        // In voice-only mode the small window and big avatar are left as onStart set them.
        if (!VideoEngine.getInstance().isVoiceChat()) {
            mLocalViewContainer.setVisibility(View.VISIBLE);
            mHeadBig.setVisibility(View.GONE);
        }
    }

    /**
     * The flag means the party's video is off; when true the main-view cover and small avatar are
     * shown with iconUrl, when false both are hidden and the image is not rebound.
     */
    private void bindSmallHead(boolean visibility, String iconUrl) {
        if (visibility) {
            mUserMainViewCover.setVisibility(View.VISIBLE);
            mHeadSmall.setVisibility(View.VISIBLE);
            imageService.bindImage(mHeadSmall, iconUrl);
        } else {
            mUserMainViewCover.setVisibility(View.GONE);
            mHeadSmall.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as bindSmallHead, applied to the cover and avatar over the small local window.
     */
    private void bindFloatHead(boolean visibility, String iconUrl) {
        if (visibility) {
            mUserLocalViewCover.setVisibility(View.VISIBLE);
            mHeadFloat.setVisibility(View.VISIBLE);
            imageService.bindImage(mHeadFloat, iconUrl);
        } else {
            mUserLocalViewCover.setVisibility(View.GONE);
            mHeadFloat.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the views exist, since mDuration is only set in initVideoViews.
     */
    @Override
    public void onTimeUpdate(int second) {
        if (mDuration != null) {
            // From one hour on, the hour is shown without padding: 3725 seconds gives 3725/3600 =
            // 1, (3725%3600)/60 = 2, 3725%60 = 5, so "1:02:05"; below one hour 125 seconds gives
            // "02:05".
            if (second >= 3600) {
                mDuration.setText(String.format("%d:%02d:%02d",
                                                second / 3600,
                                                (second % 3600) / 60,
                                                (second % 60)));
            } else {
                mDuration.setText(String.format("%02d:%02d", (second % 3600) / 60, (second % 60)));
            }
        }
    }

    /**
     * Back press never closes the call directly; only the positive button of the confirmation
     * dialog hangs up, and the negative one just dismisses it.
     */
    @Override
    public void onBackPressed() {
        CustomDialog.showDialog(getActivity(), "是否确认结束通话", "取消", "确认", new CustomDialog.DialogCallback() {
            @Override
            public void onNegative() {
                super.onNegative();
            }

            @Override
            public void onPositive() {
                super.onPositive();
                hangupCall();
            }
        });
    }

    /**
     * When the remote side turns video off during a voice-only call, the avatars are left
     * unchanged; every other change repaints them.
     */
    @Override
    public void remoteMute(boolean isMute) {
        if (isMute) {
            if (!VideoEngine.getInstance().isVoiceChat()) {
                handleHead();
            }
        } else {
            handleHead();
        }
    }

    /**
     * An incoming phone call ends the call at once, with no confirmation.
     */
    @Override
    public void onPhoneReceive() {
        hangupCall();
    }

    /**
     * A plugged-in headset shows the earpiece icon; only the icon changes, the engine's
     * speakerphone setting is not touched.
     */
    @Override
    public void onHeadSet(boolean isHeadSet) {
        handleSpeaker(!isHeadSet);
    }
}
