/*
 * A vertical LinearLayout that hosts one AliWebView, built lazily by the first method that needs
 * it. If the UC core is supported and the URL given to setUrl has a "pha_html" query value, it
 * first tries to take a pre-rendered view from PreRenderManager. If it gets one, loaded is set and
 * later loadUrl calls do not load again. setUrl therefore has to be called before the first
 * initialisation for pre-rendering to happen. destroy releases the view and the context.
 */
package com.alibaba.wireless.windvane.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.view.AbstractNaviBar;
import android.taobao.windvane.webview.ParamsParcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.uniapi.config.ProcessUtils;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.pha.preRender.PreRenderManager;
import com.alibaba.wireless.windvane.pha.preRender.PreRenderWebView;
import com.alibaba.wireless.windvane.refreshLayout.Pullable;
import com.alibaba.wireless.windvane.ui.WingLoadingView;
import com.alibaba.wireless.windvane.util.UriUtils;
import com.alibaba.wireless.windvane.web.AliWebView;

import java.util.HashMap;
import java.util.Map;

public class AliWvUCWebViewCtroller extends ViewController implements Pullable {

    /**
     * Either a pre-rendered PreRenderWebView or a newly created AliWebView; null after destroy.
     */
    protected AliWebView mWebView;

    protected boolean isInited = false;
    private String mUrl;

    WingLoadingView loadingView;//这个属性主要用于loadUrl的时候，设置标题是否显示，其它情况都不用

    public AliWvUCWebViewCtroller(Context context) {
        super(context);
        this.mContext = context;
    }

    public AliWvUCWebViewCtroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @SuppressLint("NewApi")
    public AliWvUCWebViewCtroller(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    protected Context mContext;

    /**
     * Does nothing once the view is built, so params only take effect on the first initialisation.
     */
    public void init(ParamsParcelable params) {
        if (!isInited) {
            initView(params);
        }
    }

    public void setUrl(String url){
        mUrl = url;
    }

    private void initView(ParamsParcelable params) {
        setOrientation(LinearLayout.VERTICAL);
        if (params == null) {
            params = new ParamsParcelable();
        }
        RelativeLayout layout = new RelativeLayout(mContext);

        // Pre-rendering is only tried when the UC core is supported and mUrl names a template.
        if (WVCore.getInstance().isUCSupport() && isTemplateUrl()) {
            try {
                Map<String, String> props = new HashMap<String, String>();

                props.put("useTemplateKey", "true");

                // Any Throwable is swallowed; mWebView stays null and the check below falls back
                // to a new AliWebView.
                mWebView = PreRenderManager.getInstance().getPreRender(
                        mUrl, mContext, props);
            } catch(Throwable e) {

            }


            if (mWebView != null) {
                // A pre-rendered view already holds its page, so both loadUrl methods will skip
                // loading.
                loaded = true;
                Log.i("PreInit","getPreRender by key=[" + mUrl +"] success");
            }
            if(!ProcessUtils.isMainProcess(mContext)){
                //是单页面打开新进程标识
                WVUCWebView.setBizCode("windvane_multi");
            }
        }



        // instanceof is false for null, so a failed or absent pre-render leads to creating a new
        // view.
        if(mWebView instanceof PreRenderWebView){
            ((PreRenderWebView)mWebView).setOuterContext(mContext);
            //Toast测试代码
            if(Global.isDebug()){
                ToastUtil.showToast("单页preload成功！");
            }
        }else{
            mWebView = new AliWebView(mContext);
        }
        layout.addView(mWebView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        // A height of 0 with weight 1 gives the web view all vertical space left after other
        // children, such as a navi bar added later.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        layout.setLayoutParams(layoutParams);
        addView(layout);
        initWithParams(params);

        isInited = true;
    }

    private boolean isTemplateUrl() {
        if (!TextUtils.isEmpty(mUrl)) {
            Uri uri = Uri.parse(mUrl);
            String valueTemplate = uri.getQueryParameter("pha_html");
            return !TextUtils.isEmpty(valueTemplate);
        }
        return false;
    }


    protected void initWithParams(ParamsParcelable params) {

        // This turns off the shared WVJsBridge instance, not only the bridge for this view.
        if (!params.isJsbridgeEnabled()) {
            WVJsBridge.getInstance().setEnabled(false);
        }
    }

    @Override
    public void loadUrl(String url) {
        if (!isInited) {
            initView(null);
        }
        // Skipped for a pre-rendered view, so the url argument is ignored in that case.
        if(!loaded){
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(Intent intent, final String url, byte[] postData) {
        if (!isInited) {
            initView(null);
        }

        if (!loaded) {
            //根据是否显示原生标题选择加载视图
            if(UriUtils.checkShowNativeTitle(url)){
                loadingView = new WingLoadingView(mContext, false);
            }else{
                loadingView = new WingLoadingView(mContext, true);
            }
            setLoadingView(loadingView);

            // Null or empty postData falls back to a plain load instead of a POST.
            if (postData != null && postData.length != 0) {
                mWebView.postUrl(url, postData);
            } else {
                mWebView.loadUrl(url);
            }
        }
    }

    @Override
    public AliWebView getWebview() {
        if (!isInited) {
            initView(null);
        }
        return mWebView;
    }

    @Override
    public void setErrorView(View view) {
        if (!isInited) {
            initView(null);
        }
        mWebView.getWvUIModel().setErrorView(view);
    }

    @Override
    public void setLoadingView(View view) {
        if (!isInited) {
            initView(null);
        }
        mWebView.getWvUIModel().setLoadingView(view);
    }

    public void hideLoadingView(){
        if (!isInited) {
            initView(null);
        }
        // Guards the state after destroy, where isInited stays true but the view is gone.
        if(mWebView == null)
            return;
        if(mWebView.getWvUIModel() != null){
            mWebView.getWvUIModel().hideLoadingView();
        }
    }

    @Override
    public void setNaviBar(AbstractNaviBar naviBar) {
        if (!isInited) {
            initView(null);
        }
        addView(naviBar);
        mWebView.getWvUIModel().setNaviBar(naviBar);
    }

    /**
     * Does not force initialisation; it does nothing when no view exists.
     */
    public void setIsFinishing() {
        if (mWebView != null) {
            mWebView.setIsFinishing();
        }

    }

    public void destroy() {
        // The view is only torn down if it was built; the context reference is cleared in every
        // case.
        if (isInited) {
            removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        mContext = null;

    }

    /**
     * Reports that the content can be pulled in neither direction.
     */
    @Override
    public boolean canPullDown() {
        return false;

    }

    @Override
    public boolean canPullUp() {
        return false;
    }


    //这里控制是否初始化了WebView，如果初始化了，就表示WebView已经load过页面了
    private boolean loaded =false;

    /**
     * Builds the view first if needed, because initWebContext is called on mWebView.
     */
    public void initWebContext(){
        if(!isInited){
            initView(null);
        }
        mWebView.initWebContext();
    }


    /**
     * 拦截actionMode
     * @param originalView
     * @param callback
     * @return
     */
    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        // Any exception from the framework is swallowed, and null is returned, so no action mode
        // is started.
        try{
            return super.startActionModeForChild(originalView,callback);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 拦截actionMode
     * @param originalView
     * @param callback
     * @param type
     * @return
     */
    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        // Same handling for the overload that takes an action-mode type.
        try{
            return super.startActionModeForChild(originalView, callback, type);
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the inverse of isShow to setShowTitle. It only has an effect after a loadUrl with an
     * Intent has created loadingView.
     */
    public void setLoadingViewWithTitle(boolean isShow) {
        if(loadingView != null){
            loadingView.setShowTitle(!isShow);
        }
    }
}
