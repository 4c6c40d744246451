/*
 * Half-screen frame for replays; it adds no behaviour and passes its constructor arguments
 * straight to the parent.
 */
package com.alibaba.wireless.live.frame.halfScreen;

import android.content.Context;
import android.view.ViewGroup;

public class HalfScreenReplayFrame extends HalfScreenFrame {

    public HalfScreenReplayFrame(Context pContext, ViewGroup pRootView,int videoHeight) {
        super(pContext, pRootView,videoHeight);
    }
}
