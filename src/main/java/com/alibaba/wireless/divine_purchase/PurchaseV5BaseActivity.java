/*
 * Wraps a page's content view in a FrameLayout and lays a shared status overlay (loading, no data,
 * no network) on top of it, then lets subclasses switch that overlay from protected helpers.
 * createCommonContentView must run before any show or dismiss helper has an effect, because it
 * creates the overlay they all share. The no-data and no-network panels route their retry button
 * to reload(), which subclasses override. onStart also starts WebView cookie syncing when
 * isOSSuooprt() allows it.
 */
package com.alibaba.wireless.divine_purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.v5.V5BaseLibActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

public class PurchaseV5BaseActivity extends V5BaseLibActivity {
    /**
     * Status overlay shared by every show and dismiss helper; it stays null until
     * createCommonContentView runs, so those helpers do nothing before then.
     */
    private CommonAssembleView mCommonAssembleView;
    protected Activity mActivity;
    protected LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The inflater is cloned against this activity, so views it inflates take the activity's
        // theme.
        mInflater = LayoutInflater.from(mActivity).cloneInContext(mActivity);
    }

    private FrameLayout createParentLayout(Context context) {
        return new FrameLayout(context);
    }

    /**
     * Looks only at direct children of parent and returns the first AlibabaTitleBarView found, or
     * null when there is none or parent is null.
     */
    private AlibabaTitleBarView isContactTitle(ViewGroup parent) {

        if (null == parent) {
            return null;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof AlibabaTitleBarView) {
                return (AlibabaTitleBarView) parent.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * contentView must be a ViewGroup, since it is cast below for the title search.
     */
    protected View createCommonContentView(View contentView) {
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        FrameLayout parentLayout = createParentLayout(contentView.getContext());

        // Only a view with no parent is moved into the wrapper, and the wrapper takes over the
        // view's own layout params while the view fills it. A view that already has a parent stays
        // where it is, and the returned wrapper then holds only the overlay.
        if (contentView.getParent() == null) {
            contentView
                    .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (lp != null) {
                parentLayout.setLayoutParams(lp);
            }
            parentLayout.addView(contentView);
        }

        mCommonAssembleView = new CommonAssembleView(contentView.getContext());
        AlibabaTitleBarView title = isContactTitle((ViewGroup) contentView);
        if (null != title) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Pushing the overlay down by the title bar's height keeps the title visible and
            // usable while loading or error panels are shown.
            params.topMargin = title.getMeasureHeight();
            parentLayout.addView(mCommonAssembleView, params);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parentLayout.addView(mCommonAssembleView, params);
        }
        mCommonAssembleView.setVisibility(View.VISIBLE);
        return parentLayout;

    }

    /**
     * The overlay is picked by a fully qualified view class name rather than a CommonViewContexts
     * constant.
     */
    protected void showLoading() {
        if (mCommonAssembleView != null) {
            mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }


    /**
     * Unlike the other helpers this has no null check, so it needs createCommonContentView to have
     * run first.
     */
    public void setLoadingStyle(int type){
        mCommonAssembleView.setLoadingStyle(type);
    }

    protected void showNoData() {
        if (mCommonAssembleView != null) {
            mCommonAssembleView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {

                @Override
                public void tryAgainHandler() {
                    // Retry goes to reload(), which does nothing unless a subclass overrides it.
                    reload();
                }
            });
        }
    }


    protected void showNoNet() {
        if (mCommonAssembleView != null) {
            mCommonAssembleView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {

                @Override
                public void tryAgainHandler() {
                    reload();
                }
            });
        }
    }

    /**
     * Hides the overlay with GONE, so it takes no layout space until a show helper is called
     * again.
     */
    protected void dismissCommon() {
        if (mCommonAssembleView != null) {
            mCommonAssembleView.setVisibility(View.GONE);
        }
    }

    /**
     * Hook for the retry buttons of the no-data and no-network panels.
     */
    protected void reload() {

    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // When isOSSuooprt() returns false, cookie setup is skipped entirely. Any exception from
        // the cookie managers is printed and ignored, so the activity still starts.
        if (!isOSSuooprt()) {
            return;
        }
        try {
            CookieManager.getInstance();
            CookieSyncManager.createInstance(getApplicationContext());
            CookieSyncManager.getInstance().startSync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}
