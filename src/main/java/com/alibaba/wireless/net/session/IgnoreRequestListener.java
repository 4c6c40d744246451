package com.alibaba.wireless.net.session;

/**
 * Called when a call that needs a session is let go without signing in.
 */
public interface IgnoreRequestListener {

    void onCall();
}
