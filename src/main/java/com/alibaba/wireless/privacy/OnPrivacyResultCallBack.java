package com.alibaba.wireless.privacy;

/**
 * Told how the privacy consent flow ended: accepted, or refused at its last prompt.
 */
public interface OnPrivacyResultCallBack {
    void onComfirmPrivacyProtocol();

    void onRejectPrivacyProtocol();
}
