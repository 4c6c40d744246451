package com.alibaba.wireless.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.loadinglayout.PtrLoading1688Head;

/**
 * The default refresh footer of a list (mode 2, pull up): one line of text that follows the pull
 * state, with the labels its footer manager gives it.
 */
public class LoadingLayout extends PtrLoading1688Head {

    public LoadingLayout(Context context, int mode, AttributeSet attrs) {
        super(context, attrs);
    }
}
