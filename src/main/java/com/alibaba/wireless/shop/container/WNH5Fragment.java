/*
 * Shows a URL in a WNUcWebView placed inside a frame container. initViews only inflates the
 * layout; the web view itself is built lazily on the first initData call, then given the loading
 * view and page lifecycle. newInstance stores the URL under the base class's "url" key, so
 * initVariables fills mUrl. A lifecycle passed to setPageLoadLifecycle gets onCreate from this
 * fragment and page-load events from the web view.
 */
package com.alibaba.wireless.shop.container;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.shop.monitor.IPageLoadLifecycle;
import com.alibaba.wireless.shop.monitor.IPageModel;
import com.alibaba.wireless.shop.uikit.webview.WNNestedScrollWebView;
import com.alibaba.wireless.shop.uikit.webview.WNUcWebView;
import com.alibaba.wireless.widget.view.CommonAssembleView;

/*
 * 该类负责 使用UCWeb容器 实现加载h5的工作。
 */
public class WNH5Fragment extends WNBaseFragment implements IPageModel {

    private WNUcWebView mWNUcWebView; //h5容器
    private FrameLayout mFrameLayout;
    private IPageLoadLifecycle mLifecycle; //页面生命周期


    /**
     * 当前页实例化
     */
    public static WNH5Fragment newInstance(String url){
        WNH5Fragment fragment = new WNH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(URL,url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // mLifecycle is non-null here only if setPageLoadLifecycle ran before the fragment was
        // created, such as right after newInstance.
        if(mLifecycle != null){
            mLifecycle.onCreate();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        if (mWNUcWebView != null)
        {
            mWNUcWebView.onResume();
        }
    }

    @Override
    public void onPause(){
        // The web view pauses before super.onPause, mirroring onResume, where it resumes after
        // super.onResume.
        if (mWNUcWebView != null)
        {
            mWNUcWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy(){
        if (mWNUcWebView != null)
        {
            // Destroy errors are ignored; the reference is cleared only when destroy succeeds.
            try {
                mWNUcWebView.destroy();
                mWNUcWebView = null;
            }catch (Exception ignore){}
        }
        // Because mLoadView is cleared first, the base onDestroy's hideLoadView finds nothing to
        // dismiss.
        mLoadView = null;
        super.onDestroy();
    }

    @Override
    protected void initData()
    {
        if(TextUtils.isEmpty(mUrl))
        {
            return;
        }

        // The web view is created here on first load, not in initViews.
        if(mWNUcWebView == null)
        {
            onCreateViewLazy();
        }

        // Also stops when creation failed, the fragment is destroyed, or the web view reports it
        // is not live.
        if(mWNUcWebView == null || mIsDestroyed || !mWNUcWebView.isLive())
        {
            return;
        }
        mWNUcWebView.loadUrl(mUrl);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_wn_url_layout, container, false);
        mFrameLayout = view.findViewById(R.id.fragment_web_view_container);
        mLoadView = view.findViewById(R.id.fragment_web_view_load);
        return view;
    }

    /**
     * 容器绑定
     */
    private void onCreateViewLazy()
    {
        try
        {
            // If construction throws, mWNUcWebView stays null and initData returns without
            // loading.
            mWNUcWebView = new WNNestedScrollWebView(getActivity());
        }
        catch (Exception e)
        {
            return;
        }

        // Needs initViews to have run first. Any earlier child is removed so the container holds
        // only this web view.
        if(mFrameLayout.getChildCount() >= 1){
            mFrameLayout.removeAllViews();
        }
        mFrameLayout.addView(mWNUcWebView);
        mWNUcWebView.setCommonAssembleView(mLoadView);
        // The lifecycle is handed over once, here; a later setPageLoadLifecycle call does not
        // reach a web view that already exists.
        mWNUcWebView.setPageLifecycle(mLifecycle);
    }


    @Override
    public void setPageLoadLifecycle(IPageLoadLifecycle lifecycle) {
        mLifecycle = lifecycle;
    }

    @Override
    public String pageType() {
        return "h5";
    }
}
