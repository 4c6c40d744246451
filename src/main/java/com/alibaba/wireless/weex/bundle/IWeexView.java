package com.alibaba.wireless.weex.bundle;

import android.os.Bundle;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

/**
 * The view side of a Weex page: its title bar and loading, error and success states, and the
 * wrapping of the rendered Weex view.
 */
public interface IWeexView {

    void onArgsInit(Bundle arg);

    void onViewInit(Bundle arg, View root);

    void setPageSpm(String spm);

    String getPageSpm();

    void onWeexPageLoading();

    void onWeexPageSuccess();

    View onWrappWeexView(WXSDKInstance instance, View view);

    void onWeexPageFaild(String errCode, String errMsg);

    void onWeexRenderSuccess(WXSDKInstance instance, int bizWidthPx, int height);

    boolean onWeexException(WXSDKInstance instance, boolean handled, String errCode, String msg);

    void updateTitle(String title);

    String getTitle();

    IActivityNavBarSetter getNavigatorAdapter();

    /** Told when the user asks to load a failed page again. */
    interface OnViewCallback {
        void onRetry();

        void onUpdateTitle(String title);
    }
}
