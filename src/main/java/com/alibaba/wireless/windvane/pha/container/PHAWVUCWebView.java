package com.alibaba.wireless.windvane.pha.container;

import android.content.Context;

import com.alibaba.wireless.windvane.pha.preRender.PreRenderWebView;

/**
 * The web view that PHA pages are pre-rendered in.
 */
public class PHAWVUCWebView extends PreRenderWebView {

    public PHAWVUCWebView(Context context) {
        super(context);
    }
}
