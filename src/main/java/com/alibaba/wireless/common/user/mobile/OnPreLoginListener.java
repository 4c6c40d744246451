package com.alibaba.wireless.common.user.mobile;

/**
 * Told just before a sign-in starts.
 */
public interface OnPreLoginListener {

    void onPreLogin();
}
