/*
 * Abstract layout base shared by the UC and plain WebView controllers. It declares the operations
 * callers use on either one: setting error, loading and navi views, loading a URL with or without
 * POST data, and getting the AliWebView. AliWvViewController holds its controller as this type.
 */
package com.alibaba.wireless.windvane.core;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.view.AbstractNaviBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.windvane.web.AliWebView;

public abstract class ViewController extends LinearLayout{


	public ViewController(Context context) {
		super(context);
	}

	public ViewController(Context context, AttributeSet attrs,
						  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ViewController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public abstract void setErrorView(View errorView);

	public abstract void setLoadingView(View loadingView);

	public abstract void setNaviBar(AbstractNaviBar naviBar);

	public abstract void loadUrl(String url);

	/**
	 * Both controllers send a POST when postData is non-empty and a GET otherwise.
	 */
	public abstract void loadUrl(Intent intent, String url, byte[] postData);

	/**
	 * The plain WebView controller returns null here; the UC controller returns its AliWebView.
	 */
	public abstract AliWebView getWebview();


}
