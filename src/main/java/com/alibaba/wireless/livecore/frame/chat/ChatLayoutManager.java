package com.alibaba.wireless.livecore.frame.chat;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The chat list's vertical layout; StartSnapHelper snaps the list so that the first visible line
 * starts at the top.
 */
public class ChatLayoutManager extends LinearLayoutManager {

    public ChatLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    /** The first line still partly shown, or null for an empty list. */
    public View findSnapView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** How far the list moves to bring the first partly shown line to the top. */
    public int getSnapHeight() {
        View first = findSnapView();
        return first == null ? 0 : getDecoratedTop(first) - getPaddingTop();
    }
}
