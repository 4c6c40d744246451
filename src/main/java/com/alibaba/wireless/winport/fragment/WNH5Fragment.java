/*
 * Hosts an H5 page in a nested-scroll web view that initData builds on demand inside the container
 * inflated by initViews. The fragment forwards resume, pause and destroy to the web view. A
 * page-load lifecycle given through setPageLoadLifecycle is notified in onCreate and handed to the
 * web view when it is created. It must therefore be set before both to take effect.
 */
package com.alibaba.wireless.winport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.shop.monitor.IPageLoadLifecycle;
import com.alibaba.wireless.shop.monitor.IPageModel;
import com.alibaba.wireless.winport.uikit.webview.WNNestedScrollWebView;

public class WNH5Fragment extends WNBaseFragment implements IPageModel {

    private WNNestedScrollWebView mWNUcWebView;
    private IPageLoadLifecycle mLifecycle;
    private FrameLayout mFrameLayout;

    /**
     * The URL goes into the arguments under the base class's URL key.
     */
    public static WNH5Fragment newInstance(String url) {
        WNH5Fragment fragment = new WNH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a lifecycle set before onCreate receives this call.
        if (mLifecycle != null) {
            mLifecycle.onCreate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWNUcWebView != null) {
            mWNUcWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mWNUcWebView != null) {
            mWNUcWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mWNUcWebView != null) {
            try {
                // If destroy throws, the field stays non-null and the error is ignored.
                mWNUcWebView.destroy();
                mWNUcWebView = null;
            } catch (Exception e) {
                // ucwebview exception, give up
            }
        }
        // Cleared before super.onDestroy, so the base class's hideLoadView finds no loader and
        // does nothing.
        mLoadView = null;
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Without a URL no web view is created at all.
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }

        // WebView只创建一次；创建失败则不加载
        if (mWNUcWebView == null) {
            // A failed creation leaves the field null, so the next initData call tries again.
            onCreateViewLazy();
        }

        // Each initData call that passes these checks reloads the URL.
        if (mWNUcWebView != null && !mIsDestroyed && mWNUcWebView.isLive()) {
            mWNUcWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup parent, Bundle args) {
        View view = inflater.inflate(R.layout.fragment_wn_url_layout, parent, false);
        mFrameLayout = (FrameLayout) view.findViewById(R.id.fragment_web_view_container);
        mLoadView = (CommonAssembleView) view.findViewById(R.id.fragment_web_view_load);

        return view;
    }

    // 动态创建WebView
    private void onCreateViewLazy() {
        try {
            mWNUcWebView = new WNNestedScrollWebView(getActivity());
        } catch (Exception e) {
            // ucwebView build exception
            return;
        }
        // Requires initViews to have run; clearing the container keeps it to a single web view.
        if (mFrameLayout.getChildCount() >= 1) {
            mFrameLayout.removeAllViews();
        }
        mFrameLayout.addView(mWNUcWebView);
        mWNUcWebView.setCommonAssembleView(mLoadView);
        // The lifecycle is captured here; setting a different one later does not reach an existing
        // web view.
        mWNUcWebView.setPageLifecycle(mLifecycle);
    }

    @Override
    public String pageType() {
        return "h5";
    }

    @Override
    public void setPageLoadLifecycle(IPageLoadLifecycle lifecycle) {
        this.mLifecycle = lifecycle;
    }
}
