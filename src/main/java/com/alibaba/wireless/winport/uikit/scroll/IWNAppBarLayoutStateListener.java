package com.alibaba.wireless.winport.uikit.scroll;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Told each time the shop header's app bar moves: its collapse state, its offset and the change
 * since the last notice.
 */
public interface IWNAppBarLayoutStateListener {
    void onChanged(WNCollapsingToolbarLayoutState state, AppBarLayout appBarLayout, int offset, int extra);
}
