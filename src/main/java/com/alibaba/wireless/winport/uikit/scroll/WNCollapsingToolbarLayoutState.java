package com.alibaba.wireless.winport.uikit.scroll;

/**
 * Where the shop head is: fully open, fully collapsed, or in between.
 */
public enum WNCollapsingToolbarLayoutState {
    EXPANDED, COLLAPSED, INTERNED
}
