package com.alibaba.mro.util;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.mro.home.HomeActivity;
import com.alibaba.wireless.user.LoginListener;

/**
 * Watches sign-ins on the home screen: after the account has changed (a new sign-in, or the
 * session pushed out), the next resume of the home screen brings it back on top with the
 * "account changed" action, which closes the screens of the old account above it.
 */
public class MultiAccountHandler implements LoginListener {

    public static final String ACTION_ACCOUNT_CHANGED = "com.alibaba.mro.ACCOUNT_CHANGED";

    private volatile boolean mAccountChanged;

    public void onResumed(Activity activity) {
        if (!mAccountChanged) {
            return;
        }
        mAccountChanged = false;
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.setAction(ACTION_ACCOUNT_CHANGED);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    public void success() {
        mAccountChanged = true;
    }

    @Override
    public void weedout() {
        mAccountChanged = true;
    }

    @Override
    public void failured() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }
}
