package com.taobao.uikit.feature.features.pullrefresh;

import android.view.View;

/**
 * callback for pull-to-refresh header being added
 */
public interface HeaderViewAddedCallback {
    /**
     * Receives the header view that was added.
     */
    public void onViewAdded(View view);
}
