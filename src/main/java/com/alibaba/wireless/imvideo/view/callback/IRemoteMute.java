package com.alibaba.wireless.imvideo.view.callback;

/** Told when the other side turns its camera off (true) or on: TARGET_CAMERA_EVENT. */
public interface IRemoteMute {
    void remoteMute(boolean isMute);
}
