package com.alibaba.wireless.user;

/**
 * A login listener that ignores every outcome it does not override; one-shot unless told otherwise.
 */
public class DefaultLoginListener implements LoginListener {

    private final boolean mOnlyCallback;

    public DefaultLoginListener() {
        this(true);
    }

    public DefaultLoginListener(boolean onlyCallback) {
        mOnlyCallback = onlyCallback;
    }

    @Override
    public void success() {
    }

    @Override
    public void failured() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void weedout() {
    }

    @Override
    public boolean isOnlyCallback() {
        return mOnlyCallback;
    }
}
