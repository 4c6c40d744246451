/*
 * Shows a web page inside a detail tab by inflating a layout that holds an AliWebView, configuring
 * its settings and loading a fixed address. All of this happens once, when the view is created;
 * the bound data does not change what is shown.
 */
package com.alibaba.wireless.detail_dx.component.scenetab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;

import com.alibaba.mro.R;
import com.alibaba.wireless.detail.widget.MyWebViewClient;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.windvane.web.AliWebView;

public class WebDetailComponent extends RocUIComponent<ComponentData> {
    private AliWebView mExtendedWebView;

    public WebDetailComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.detail_component_layout, null);
        mExtendedWebView = (AliWebView) rootView.findViewById(R.id.webview);

        // refreshUI is called only here, so the page loads once per created view and a later
        // bindData does not reload it.
        refreshUI();
        return rootView;
    }

    @Override
    public void bindData(Object data) {
        // Only delegates, so the data stored by the base class has no effect on the web content.
        super.bindData(data);
    }

    private void refreshUI(){
        // A layout without the webview id leaves the field null, and the method then returns
        // before touching settings.
        if(mExtendedWebView == null){
            return;
        }

        //启用本地缓存
        mExtendedWebView.getSettings().setDomStorageEnabled(true);
        mExtendedWebView.getSettings().setJavaScriptEnabled(true);
        mExtendedWebView.getSettings().setAppCacheEnabled(true);
        mExtendedWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mExtendedWebView.getSettings().setUseWideViewPort(true);
        mExtendedWebView.getSettings().setLoadWithOverviewMode(true);
        mExtendedWebView.getSettings().setSupportZoom(true);
        mExtendedWebView.getSettings().setBuiltInZoomControls(true);
        mExtendedWebView.getSettings().setDisplayZoomControls(false);
        mExtendedWebView.setWebViewClient(new MyWebViewClient(mContext));
        // Removing the long-click listener from the underlying view keeps its default long-press
        // handling from running.
        mExtendedWebView.getCoreView().setOnLongClickListener(null);

        // The address and offer key are constants, so every instance loads the same page whatever
        // data is bound.
        mExtendedWebView.loadUrl("https://static.example/takla-group/app-detail/detail/p/index.html?url=https://items.example/1688offer/icossTB1_lwm7YY1gK0jSZTEXXXDQVXa" + "&__offerKey__=638304675015");
        // Stops parent views from intercepting touch events, so the page's scroll and zoom
        // gestures reach the web view.
        mExtendedWebView.requestDisallowInterceptTouchEvent(true);
    }

}
