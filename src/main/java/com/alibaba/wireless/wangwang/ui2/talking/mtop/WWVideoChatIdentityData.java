/*
 * Payload of the video chat identity reply, returned by WWVideoChatIdentityResponse.getData. It
 * holds the audio, video and phone auth flags, the reasons given when audio or video has no auth,
 * the callee's user info and phone details, and an overall success flag. Boolean getters use the
 * get prefix rather than is.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WWVideoChatIdentityData implements IMTOPDataObject{

    // 音频认证成功
    private boolean audioAuth;
    // 音频无认证原因
    private String audioNoAuthReason;
    // 接收方手机号等信息
    private PhoneExtend phoneExtend;
    // 手机号码认证
    private boolean phoneAuth;
    /**
     * success is kept apart from the three auth flags, so a reply can succeed while each of them
     * is false; all four default to false.
     */
    private boolean success;
    // 被叫方用户信息
    private TargetUserInfo targetUserInfo;
    // 视频认证成功
    private boolean videoAuth;
    // 视频无认证原因
    private String videoNoAuthReason;

    public String getAudioNoAuthReason() {
        return audioNoAuthReason;
    }

    public void setAudioNoAuthReason(String audioNoAuthReason) {
        this.audioNoAuthReason = audioNoAuthReason;
    }

    public String getVideoNoAuthReason() {
        return videoNoAuthReason;
    }

    public void setVideoNoAuthReason(String videoNoAuthReason) {
        this.videoNoAuthReason = videoNoAuthReason;
    }

    public void setAudioAuth(boolean audioAuth) {
        this.audioAuth = audioAuth;
    }
    public boolean getAudioAuth() {
        return this.audioAuth;
    }
    public void setPhoneAuth(boolean phoneAuth) {
        this.phoneAuth = phoneAuth;
    }
    public boolean getPhoneAuth() {
        return this.phoneAuth;
    }
    public void setSuccess(boolean success) {
        this.success = success;
    }
    public boolean getSuccess() {
        return this.success;
    }
    public void setVideoAuth(boolean videoAuth) {
        this.videoAuth = videoAuth;
    }
    public boolean getVideoAuth() {
        return this.videoAuth;
    }

    public void setTargetUserInfo(TargetUserInfo targetUserInfo) {
        this.targetUserInfo = targetUserInfo;
    }

    public PhoneExtend getPhoneExtend() {
        return phoneExtend;
    }

    /**
     * The parameter is named userPhone, but it fills the phoneExtend field.
     */
    public void setPhoneExtend(PhoneExtend userPhone) {
        this.phoneExtend = userPhone;
    }

    public TargetUserInfo getTargetUserInfo() {
        return targetUserInfo;
    }


}
