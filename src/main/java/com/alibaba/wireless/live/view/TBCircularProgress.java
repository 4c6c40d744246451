package com.alibaba.wireless.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The live room's round loading indicator, shown while a room is being opened. */
public class TBCircularProgress extends ProgressBar {

    public TBCircularProgress(Context context) {
        super(context);
    }

    public TBCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
