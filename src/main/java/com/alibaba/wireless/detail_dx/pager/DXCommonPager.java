package com.alibaba.wireless.detail_dx.pager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;

/**
 * A top-bar tab of the detail that shows a web page: the tab's own address, loaded when the tab is
 * first shown.
 */
public class DXCommonPager extends Pager<DXOfferDetailData> {

    private final String mKey;
    protected String mUrl;
    private WebPullView mWebPullView;

    public DXCommonPager(Context context, String key, String url) {
        super(context);
        mKey = key;
        mUrl = url;
    }

    @Override
    public View getMainView() {
        if (mMainView == null) {
            mWebPullView = new WebPullView(mContext);
            mMainView = mWebPullView;
        }
        return mMainView;
    }

    @Override
    protected void onDataArrive(DXOfferDetailData data) {
        super.onDataArrive(data);
        String url = getUrl(data);
        if (!TextUtils.isEmpty(url)) {
            mWebPullView.getRefreshableView().loadUrl(url);
        }
    }

    protected String getUrl(DXOfferDetailData data) {
        return mUrl;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public String getTitle() {
        return TextUtils.isEmpty(mTitle) ? "" : mTitle;
    }

    @Override
    public void scrollToTop() {
        if (mWebPullView != null) {
            mWebPullView.getRefreshableView().scrollTo(0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebPullView != null) {
            mWebPullView.getRefreshableView().destroy();
        }
    }

    /** The web page in a pull view, so pulling down at its top goes back to the page before. */
    private static class WebPullView extends PullToRefreshBase<WebView> {

        WebPullView(Context context) {
            super(context, MODE_PULL_DOWN_TO_REFRESH);
        }

        @Override
        protected WebView createRefreshableView(Context context, AttributeSet attrs) {
            return new WebView(context);
        }

        @Override
        protected boolean isReadyForPullDown() {
            return getRefreshableView().getScrollY() == 0;
        }

        @Override
        protected boolean isReadyForPullUp() {
            return false;
        }
    }
}
