package com.alibaba.wireless.imvideo.view.callback;

/** A call-screen fragment that handles the back key itself (VideoChatActivity hands it on). */
public interface IOnBackPressed {
    void onBackPressed();
}
