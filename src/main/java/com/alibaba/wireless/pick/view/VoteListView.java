/*
 * FrameLayout subclass whose constructors chain one-argument to two-argument with null attributes,
 * then to three-argument with style 0. It adds no behaviour beyond the superclass.
 */
package com.alibaba.wireless.pick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VoteListView extends FrameLayout {
    public VoteListView(@NonNull Context context) {
        this(context, null);
    }

    public VoteListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VoteListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
