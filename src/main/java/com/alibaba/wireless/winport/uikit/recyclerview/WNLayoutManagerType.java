package com.alibaba.wireless.winport.uikit.recyclerview;

/**
 * The kinds of layout manager an offer list can have.
 */
public enum WNLayoutManagerType {
    LinearLayout, GridLayout, StaggeredGridLayout
}
