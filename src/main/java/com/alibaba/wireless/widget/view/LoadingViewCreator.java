package com.alibaba.wireless.widget.view;

import android.content.Context;

import com.alibaba.wireless.widget.loadinglayout.ILoadingLayout;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;

/**
 * Builds the loading layout that AlibabaLoadingView shows.
 */
public class LoadingViewCreator {

    public static ILoadingLayout createView(Context context) {
        return new Loading1688Layout(context);
    }
}
