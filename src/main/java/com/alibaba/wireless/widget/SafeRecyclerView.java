/*
 * A RecyclerView whose post() passes every Runnable it is given through SafeGapWork.WarpGapWork
 * before queuing it; the constructors only forward to RecyclerView.
 */
package com.alibaba.wireless.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SafeGapWork;

public class SafeRecyclerView extends RecyclerView {
    public SafeRecyclerView(Context context) {
        super(context);
    }

    public SafeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean post(Runnable action) {
        return super.post(SafeGapWork.WarpGapWork(action));
    }
}
