package com.alibaba.wireless.livecore.view.weex.view;

import android.view.View;

/** Told when a live room's Weex view has rendered, or why it could not. */
public interface ITBLiveRenderListener {
    void renderSuccess(View view);

    void renderError(String errMsg);
}
