package com.alibaba.wireless.cybertron.render;

import android.view.View;

import com.alibaba.wireless.cybertron.CTSDKInstance;

/**
 * Told how a Cybertron page render goes: its view is made, it has rendered or refreshed, or it
 * failed.
 */
public interface ICTRenderListener {
    void onViewCreated(CTSDKInstance instance, View view);

    void onRenderSuccess(CTSDKInstance instance, int width, int height);

    void onRefreshSuccess(CTSDKInstance instance, int width, int height);

    void onException(CTSDKInstance instance, String errCode, String msg);
}
