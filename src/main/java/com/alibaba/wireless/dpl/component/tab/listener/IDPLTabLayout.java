package com.alibaba.wireless.dpl.component.tab.listener;

/**
 * What a tab strip tells about its selection indicator.
 */
public interface IDPLTabLayout {
    int getSelectedIndicatorColor();

    int getSelectedIndicatorHeight();

    int getIndicatorWidth();
}
