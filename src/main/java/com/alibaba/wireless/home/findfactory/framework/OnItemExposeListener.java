package com.alibaba.wireless.home.findfactory.framework;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told which list rows are on screen.
 */
public interface OnItemExposeListener {
    void onItemViewVisible(RecyclerView parent, boolean visible, int position);
}
