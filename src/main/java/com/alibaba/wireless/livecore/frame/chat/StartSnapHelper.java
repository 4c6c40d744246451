/*
 * Snaps a chat RecyclerView as ChatLayoutManager dictates, taking its snap view and vertical snap
 * distance, with no horizontal movement.
 */
package com.alibaba.wireless.livecore.frame.chat;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class StartSnapHelper extends LinearSnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        out[0] = 0;
        out[1] = ((ChatLayoutManager)layoutManager).getSnapHeight();
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return ((ChatLayoutManager)layoutManager).findSnapView();
    }
}
