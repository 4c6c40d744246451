// Stand-in for the real-time call SDK's ArtcEngine (com.taobao.artc.api). A call engine is a
// device: this one keeps its settings and handler, has no camera, microphone or signalling, and
// so never connects or calls back.
package com.taobao.artc.api;

import android.content.Context;

import org.webrtc.SurfaceViewRenderer;

public class ArtcEngine {

    private ArtcConfig mConfig;
    private String mUserId;
    private ArtcEngineEventHandler mHandler;

    public static ArtcEngine create(Context context) {
        return new ArtcEngine();
    }

    public void initialize(ArtcConfig config) {
        mConfig = config;
    }

    public void unInitialize2(String extra) {
        mConfig = null;
        mHandler = null;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void registUser(String userId) {
    }

    public void registerHandler(ArtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public void setChannelProfile(AConstants.ArtcChannelProfile profile, boolean autoSub) {
    }

    public void setVideoProfile(AConstants.ArtcVideoProfile profile, boolean swapWidthAndHeight) {
    }

    public void setLocalView(SurfaceViewRenderer view) {
    }

    public void setRemoteView(SurfaceViewRenderer view) {
    }

    public void muteLocalVideoStream(boolean mute) {
    }

    public void muteLocalAudioStream(boolean mute) {
    }

    public void setEnableSpeakerphone(boolean enable) {
    }

    public void switchCamera() {
    }

    public void enableBeauty(boolean enable) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void createChannel2(String channelId, String extra) {
    }

    public void joinChannel2(String channelId, String info, String extra) {
    }

    public void leaveChannel2(String info, String extra) {
    }

    public void call2(String channelId, String remoteUserId, int callType, int msgChannelType, String info, String extra) {
    }

    public void cancelCall2(String channelId, String remoteUserId, String info, String extra) {
    }

    public void answer2(String channelId, String callId, String remoteUserId, int msgChannelType, int answer, boolean isSubscribe, String info, String extra) {
    }
}
