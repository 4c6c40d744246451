package com.alibaba.wireless.imvideo.view.callback;

/** Told when a phone call is taken during the chat: PHONE_CALL_EVENT. */
public interface IOnPhoneReceive {
    void onPhoneReceive();
}
