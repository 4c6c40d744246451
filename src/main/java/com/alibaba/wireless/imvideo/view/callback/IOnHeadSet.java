package com.alibaba.wireless.imvideo.view.callback;

/** Told when a wired headset is plugged (true) or pulled (false): HEAD_SET_EVENT. */
public interface IOnHeadSet {
    void onHeadSet(boolean isHeadSet);
}
