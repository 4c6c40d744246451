/*
 * Shows a configurable web page inside a seller-guide component. createView inflates the layout
 * and initView finds the WebView. onDataBinding then loads the URL bound under "config.icon", so
 * initView has to run first. onStyleBinding sizes the surrounding container from the "height"
 * value, and onDestroy releases the WebView.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.sellerguide.guide;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

public class WebviewGuideComponent extends ABaseDaerwenComponent {
    public WebviewGuideComponent(Context context) {
        super(context);
    }

    /**
     * Stays null until initView runs. onDataBinding uses it without a null check, while onDestroy
     * checks for null.
     */
    private WebView mWebView;

    @Override
    protected View createView() {
        return View.inflate(mContext, R.layout.workbench_sellerguide_webview, null);
    }

    @Override
    protected void initView(){
        super.initView();
        mWebView = (WebView) getView().findViewById(R.id.webview);

    }

    @Override
    protected void onDataBinding(StringComponentData data, DataBinding binding) {
        super.onDataBinding(data, binding);
        // The page URL is read from the "config.icon" key. If it is null or empty, the WebView is
        // left untouched and nothing is loaded.
        String url = binding.getString("config.icon");
        if(! TextUtils.isEmpty(url)){
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            // Returning true after calling loadUrl keeps every followed link inside this WebView
            // instead of handing it to another app.
            mWebView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            // JavaScript is enabled above, but scripts still cannot open new windows on their own.
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            mWebView.loadUrl(url);
        }

    }

    @Override
    protected void onStyleBinding(DataBinding binding){
        super.onStyleBinding(binding);
        // The height is a plain number string in dp, so 100 becomes DisplayUtil.dipToPixel(100)
        // pixels. A missing or non-numeric value, or a value of zero or less, keeps the layout's
        // own height.
        String height = binding.getString("height");
        int real;
        try {
            real = Integer.parseInt(height);
        } catch (NumberFormatException e) {
            real = 0;
        }
        if(real > 0) {
   // The new params fill the parent's width and take only the height from the binding. They
   // replace whatever params the container had before.
   getView().findViewById(R.id.lay_webview).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DisplayUtil.dipToPixel(real)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any Throwable raised while destroying the WebView is printed, not rethrown, so onDestroy
        // always completes.
        try{
            if(mWebView != null)
                mWebView.destroy();
        }catch (Throwable t){
            t.printStackTrace();
        }
    }
}
