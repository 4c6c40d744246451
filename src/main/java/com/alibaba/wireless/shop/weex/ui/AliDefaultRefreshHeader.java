/*
 * Keeps the refresh state in a field that starts at NONE and reports each actual change to the
 * pull-refresh listener as an old and new state pair; setProgress draws nothing.
 */
package com.alibaba.wireless.shop.weex.ui;

import android.content.Context;

public class AliDefaultRefreshHeader extends AliRefreshHeader {
    private RefreshState mState = AliRefreshHeader.RefreshState.NONE;

    public AliDefaultRefreshHeader(Context context) {
        super(context);
    }

    @Override
    public void changeToState(RefreshState state) {
        // Repeated states return early, so the listener only hears real transitions and is not
        // called for the same state twice.
        if (mState == state) {
            return;
        }

        if (mPullRefreshListener != null) {
            mPullRefreshListener.onRefreshStateChanged(mState, state);
        }

        mState = state;
    }

    @Override
    public RefreshState getCurrentState() {
        return mState;
    }

    /**
     * Default RefreshHeader has no progress.
     */
    @Override
    public void setProgress(float percent) {

    }
}
