/*
 * Drives the chrome around a Weex page: the loading, no-network and no-data states, the top bar
 * and the title. onViewInit reads the page URL from the arguments and wires the retry button and a
 * private event bus into the layout's feature, but only on the first call. It then sets immersion,
 * the title and a navigator adapter, and installs that adapter globally on WXSDKEngine.
 * onWeexPageLoading schedules a delayed LOADING event. Render success or failure cancels it and
 * posts DISMISS, NO_NET or NO_DATA on the same bus, which the feature listens to. updateTitle
 * keeps mTitle current and pushes it to the adapter unless a component already set the title.
 */
package com.alibaba.wireless.weex.bundle.air;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.AliWXNavigatorAdapter;
import com.alibaba.wireless.weex.DefWXNavigatorAdapter;
import com.alibaba.wireless.weex.WeexActivity;
import com.alibaba.wireless.weex.bundle.IWeexView;
import com.alibaba.wireless.weex.ui.view.WXTopBarView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

public class AirWeexView implements IWeexView {

    private IWeexView.OnViewCallback mRetryCallback;

    private Context context;

    private String pageSpm;

    private boolean showTitle = true;

    private String mTitle = "";

    private boolean isShow = false;

    /**
     * A private bus, not the default one, so state events reach only this page's assemble feature.
     */
    protected EventBus mBus = new EventBus();

    private IActivityNavBarSetter mNavigatorAdapter = null;

    /**
     * Guards the one-time retry and bus wiring; it is set at the end of onViewInit, so later calls
     * redo only the top bar and title setup.
     */
    boolean hasSet = false;

    public AirWeexView(Context context, IWeexView.OnViewCallback callback) {
        mRetryCallback = callback;
        this.context = context;
    }

    /**
     * Posted with a delay; when success or failure comes first, removeCallbacks cancels it, so
     * fast pages never show the loading state.
     */
    private Runnable loadingRunnable = new Runnable() {
        @Override
        public void run() {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    };

    @Override
    public void onArgsInit(Bundle arg) {

    }

    @Override
    public void onViewInit(Bundle arg, final View root) {
        // The WEEX_URL key wins; "URL" is only a fallback.
        String url = arg.getString(WeexActivity.WEEX_URL);
        if (TextUtils.isEmpty(url)) {
            url = arg.getString("URL");
        }

        if (!hasSet) {
            TCommonAssembleLayout assembleLayout = (TCommonAssembleLayout) root
                    .findViewById(R.id.assemble_layout);

            CommonAssembleFeature feature = (CommonAssembleFeature) assembleLayout.findFeature(CommonAssembleFeature.class);
            // Without the feature, no retry listener or bus is attached, so the layout receives
            // none of the events posted below.
            if (null != feature) {
                feature.setOnRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRetryCallback.onRetry();
                    }
                });
                // 分发事件监听 Weex 渲染状态
                feature.setEventBus(mBus);
            }
        }

        final WXTopBarView topbar = (WXTopBarView) root
                .findViewById(R.id.title_container);

        Uri uri = Uri.parse(url);
        // mutate() gives this view its own background drawable, so the alpha change does not
        // spread to other views sharing the same resource.
        if (uri.getBooleanQueryParameter("wx_navbar_immersive", false)) {
            root.findViewById(R.id.weex_nav_height).setVisibility(View.GONE);
            topbar.findViewById(R.id.top_bar_root).getBackground().mutate().setAlpha(0);
        } else {
            root.findViewById(R.id.weex_nav_height).setVisibility(View.VISIBLE);
            topbar.findViewById(R.id.top_bar_root).getBackground().mutate().setAlpha(255);
            // showTitle is never set back to true, so once a page asks to hide the title it stays
            // hidden on later onViewInit calls.
            if (!TextUtils.isEmpty(arg.getString("__existtitle__")) && "1".equals(arg.getString("__existtitle__"))) {
                showTitle = false;
            }
        }

        if (showTitle) {

            mNavigatorAdapter = new AliWXNavigatorAdapter(topbar, new
                    AliWXNavigatorAdapter.NavAdapterCallback() {
                        @Override
                        public void onNavOverflow() {
                            if (root != null && root.findViewById(R.id.weex_nav_height) != null) {
                                root.findViewById(R.id.weex_nav_height).setVisibility(View
                                        .GONE);
                            }

                        }
                    });
        } else {
            topbar.setVisibility(View.GONE);
            root.findViewById(R.id.weex_nav_height).setVisibility(View.GONE);
            mNavigatorAdapter = new DefWXNavigatorAdapter();
        }

        // Global setter: the most recently initialised view's adapter is the one WXSDKEngine uses.
        WXSDKEngine.setActivityNavBarSetter(mNavigatorAdapter);
        try {
            Uri url_ = Uri.parse(url);
            // The query value is run through URLDecoder as UTF-8 as well; when absent or empty the
            // title falls back to "Mall".
            mTitle = url_.getQueryParameter("__showtitle__");
            if (!TextUtils.isEmpty(mTitle)) {
                mTitle = URLDecoder.decode(mTitle, "UTF-8");
            } else {
                mTitle = "Mall";
            }
            // pages on these hosts get a longer delay before the loading view shows
            if ("promo.market.example".equals(url_.getHost()) || "live.market.example".equals(url_.getHost())) {
                isShow = true;
            } else {
                isShow = false;
            }
        } catch (Exception e) {
            // On a failure the title keeps whatever value was last assigned; the check below still
            // falls back to "Mall" when it is empty.
            e.printStackTrace();
        }
        if (mNavigatorAdapter instanceof AliWXNavigatorAdapter) {
            AliWXNavigatorAdapter navigatorAdapter = (AliWXNavigatorAdapter) mNavigatorAdapter;
            if (!TextUtils.isEmpty(mTitle)) {
                navigatorAdapter.setTitle(mTitle);
            } else {
                navigatorAdapter.setTitle("Mall");
            }
            // Called after setTitle, so settings parsed from the URL can override the default
            // title.
            navigatorAdapter.handleURL(url);
        }
        hasSet = true;
    }

    @Override
    public void setPageSpm(String spm) {
        pageSpm = spm;
    }

    @Override
    public String getPageSpm() {
        return pageSpm;
    }

    @Override
    public void onWeexPageLoading() {
        // Example: a page on one of the two hosts waits 400 ms before LOADING is posted, any other
        // page waits 150 ms.
        int timeout = isShow ? 400 : 150;
        Handler_.getInstance().postDelayed(loadingRunnable, timeout);
    }

    @Override
    public void onWeexPageSuccess() {

    }

    @Override
    public View onWrappWeexView(WXSDKInstance instance, View view) {
        return view;
    }

    @Override
    public void onWeexPageFaild(String errCode, String errMsg) {

        Handler_.getInstance().removeCallbacks(loadingRunnable);
        // Both network codes map to NO_NET and "NO_DATA" to NO_DATA; any other code only dismisses
        // the loading state.
        if ("wx_network_error".equals(errCode)) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
        } else if ("NO_NET".equals(errCode)) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
        } else if ("NO_DATA".equals(errCode)) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        } else {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
        }
    }

    @Override
    public void onWeexRenderSuccess(WXSDKInstance instance, int bizWidthPx, int height) {

        // Cancel first, or a LOADING event still pending would cover the page that just rendered.
        Handler_.getInstance().removeCallbacks(loadingRunnable);
        mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
    }

    @Override
    public boolean onWeexException(WXSDKInstance instance, boolean handled, String errCode, String msg) {

        // Adds no handling of its own and passes the caller's flag back.
        return handled;
    }

    @Override
    public void updateTitle(String title) {
        // Empty or unchanged titles are ignored, so the callback and the bar are not updated
        // redundantly.
        if (TextUtils.isEmpty(title) || title.equals(mTitle)) {
            return;
        }
        mTitle = title;
        if (mRetryCallback != null) {
            mRetryCallback.onUpdateTitle(mTitle);
        }
        if (mNavigatorAdapter != null && mNavigatorAdapter instanceof AliWXNavigatorAdapter) {
            final AliWXNavigatorAdapter navigatorAdapter = (AliWXNavigatorAdapter) mNavigatorAdapter;
            // A title set by a component takes priority; the runnable reads mTitle when it runs,
            // so the latest title wins if it changes again before then.
            if (!navigatorAdapter.mComponentSetTitle) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        navigatorAdapter.setTitle(mTitle);
                    }
                });
            }
        }
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public IActivityNavBarSetter getNavigatorAdapter() {
        return mNavigatorAdapter;
    }
}
