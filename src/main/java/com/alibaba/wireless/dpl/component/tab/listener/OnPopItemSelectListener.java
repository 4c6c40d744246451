package com.alibaba.wireless.dpl.component.tab.listener;

/** Told which tab was picked from a tab bar's pop-up list of its tabs. */
public interface OnPopItemSelectListener {
    void onPopItemSelect(int index);
}
