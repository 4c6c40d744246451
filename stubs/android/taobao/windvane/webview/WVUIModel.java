// Stand-in for WindVane (android.taobao.windvane): the loading, error and navigation-bar views a web
// page shows over its content.
package android.taobao.windvane.webview;

import android.taobao.windvane.view.AbstractNaviBar;
import android.view.View;
import android.view.ViewGroup;

public class WVUIModel {
    private final ViewGroup mHost;
    private View mLoadingView;
    private View mErrorView;
    private AbstractNaviBar mNaviBar;
    private boolean mShowLoading;

    public WVUIModel(ViewGroup host) {
        mHost = host;
    }

    public void enableShowLoading() {
        mShowLoading = true;
    }

    public void setLoadingView(View view) {
        swap(mLoadingView, view);
        mLoadingView = view;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void showLoadingView() {
        if (mShowLoading && mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public void setErrorView(View view) {
        swap(mErrorView, view);
        mErrorView = view;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void loadErrorPage() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideErrorPage() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    public void setNaviBar(AbstractNaviBar naviBar) {
        mNaviBar = naviBar;
    }

    public AbstractNaviBar getNaviBar() {
        return mNaviBar;
    }

    private void swap(View old, View view) {
        if (old != null) {
            mHost.removeView(old);
        }
        if (view != null && view.getParent() == null) {
            mHost.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
