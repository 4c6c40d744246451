/*
 * Half-screen frame for live playback; it adds nothing to the parent and passes its arguments
 * straight through.
 */
package com.alibaba.wireless.live.frame.halfScreen;

import android.content.Context;
import android.view.ViewGroup;

public class HalfScreenLiveFrame extends HalfScreenFrame {

    public HalfScreenLiveFrame(Context pContext, ViewGroup pRootView,int videoHeight) {
        super(pContext, pRootView,videoHeight);
    }
}
