/*
 * Turns AppBarLayout offset callbacks into an expanded, collapsed or in-between state. It forwards
 * that state, the raw offset and the change since the last forwarded offset to every listener in
 * the shared static list. The add, remove and clear methods only delegate to
 * WNAppBarLayoutListenerManager, so all instances share one listener set.
 */
package com.alibaba.wireless.winport.uikit.scroll;

import com.google.android.material.appbar.AppBarLayout;

public class WNOnOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Updated only when listeners exist, so the first delta after a quiet spell covers all
     * movement since the last forwarded offset.
     */
    private int preVerticalOffset = 0;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        WNCollapsingToolbarLayoutState state = null;
        // Offsets run from 0 when fully expanded down to minus the total scroll range. With a
        // range of 300, an offset of -300 gives COLLAPSED and -120 gives INTERNED.
        if (verticalOffset == 0) {
            state = WNCollapsingToolbarLayoutState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = WNCollapsingToolbarLayoutState.COLLAPSED;
        } else {
            state = WNCollapsingToolbarLayoutState.INTERNED;
        }
        onChanged(state, appBarLayout, verticalOffset);
    }

    private void onChanged(WNCollapsingToolbarLayoutState state, AppBarLayout appBarLayout, int verticalOffset) {
        if (WNAppBarLayoutListenerManager.isEmpty()) {
            return;
        }
        for (IWNAppBarLayoutStateListener stateListener : WNAppBarLayoutListenerManager.sAppBarLayoutStateListeners) {
            // For example, a previous offset of -100 and a current one of -120 give a delta of
            // -20.
            stateListener.onChanged(state, appBarLayout, verticalOffset, verticalOffset - preVerticalOffset);
        }
        preVerticalOffset = verticalOffset;

    }

    public void clear() {
        WNAppBarLayoutListenerManager.clear();
    }

    public void addAppBarLayoutStateListener(IWNAppBarLayoutStateListener stateListener) {
        WNAppBarLayoutListenerManager.addAppBarLayoutStateListener(stateListener);
    }

    public void removeAppBarLayoutStateListener(IWNAppBarLayoutStateListener stateListener) {
        WNAppBarLayoutListenerManager.removeAppBarLayoutStateListener(stateListener);
    }
}
