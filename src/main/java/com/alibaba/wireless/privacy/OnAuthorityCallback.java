package com.alibaba.wireless.privacy;

/**
 * Told when the user confirms the app-permissions notice.
 */
public interface OnAuthorityCallback {
    void onComfirm();
}
