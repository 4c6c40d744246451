// Stand-in for the Weex SDK (com.taobao.weex): the web view that a <web> component shows and
// drives.
package com.taobao.weex.ui.view;

import android.view.View;

public interface IWebView {
    View getView();

    void destroy();

    void loadUrl(String url);

    void loadDataWithBaseURL(String html);

    void reload();

    void goBack();

    void goForward();

    void postMessage(Object message);

    void setShowLoading(boolean showLoading);

    void setOnErrorListener(OnErrorListener listener);

    void setOnPageListener(OnPageListener listener);

    void setOnMessageListener(OnMessageListener listener);

    interface OnErrorListener {
        void onError(String type, Object message);
    }

    interface OnPageListener {
        void onReceivedTitle(String title);

        void onPageStart(String url);

        void onPageFinish(String url, boolean canGoBack, boolean canGoForward);
    }

    interface OnMessageListener {
        void onMessage(java.util.Map<String, Object> message);
    }
}
