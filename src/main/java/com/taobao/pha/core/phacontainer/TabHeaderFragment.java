// Stand-in for the PHA SDK's page header fragment (com.taobao.pha.core.phacontainer): a header web
// view above a page that can be shown, hidden or resized; here it keeps its state and answers.
package com.taobao.pha.core.phacontainer;

import androidx.fragment.app.Fragment;

import com.taobao.pha.core.IDataCallback;

public class TabHeaderFragment extends Fragment {
    private IWebView mWebView;
    private boolean mShown = true;
    private int mHeight;

    public IWebView getWebView() {
        return mWebView;
    }

    public void showHeaderWithAnimation(int animationType, Integer duration, IDataCallback<String> callback) {
        mShown = true;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void hideHeaderWithAnimation(int animationType, Integer duration, IDataCallback<String> callback) {
        mShown = false;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void setHeightWithAnimation(String animation, int height, Integer duration, IDataCallback<String> callback) {
        mHeight = height;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }
}
