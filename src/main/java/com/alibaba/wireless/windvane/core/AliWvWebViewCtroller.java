/*
 * A vertical LinearLayout that hosts a WVWebView built lazily by the first method that needs it.
 * initWithParams adds a WebNaviBar when params ask for it and disables the shared JS bridge when
 * params turn it off. Loading goes straight to the WVWebView: a POST when there is post data,
 * otherwise a GET. destroy removes the views and drops the web view and the context.
 */
package com.alibaba.wireless.windvane.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.view.AbstractNaviBar;
import android.taobao.windvane.view.WebNaviBar;
import android.taobao.windvane.webview.ParamsParcelable;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.windvane.web.AliWebView;

public class AliWvWebViewCtroller extends ViewController {

	private static final String TAG = "windvane";
	/**
	 * Created in initView; null before the first initialisation and after destroy.
	 */
	protected WVWebView mWebView;

	protected boolean isInited = false;

	public AliWvWebViewCtroller(Context context) {
		super(context);
		this.mContext = context;
	}

	public AliWvWebViewCtroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@SuppressLint("NewApi")
	public AliWvWebViewCtroller(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	protected Context mContext;

	/**
	 * Does nothing once the view is built, so only the first params apply.
	 */
	public void init(ParamsParcelable params) {
		if (!isInited) {
			initView(params);
		}
	}

	private void initView(ParamsParcelable params) {
		setOrientation(LinearLayout.VERTICAL);
		if (params == null) {
			params = new ParamsParcelable();
		}
		RelativeLayout layout = new RelativeLayout(mContext);

		mWebView = new WVWebView(mContext);
		layout.addView(mWebView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// A height of 0 with weight 1 lets the web view fill the space the navi bar leaves.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		layoutParams.weight = 1;
		layout.setLayoutParams(layoutParams);
		addView(layout);
		initWithParams(params);
		isInited = true;
	}

	protected void initWithParams(ParamsParcelable params) {
		// The navi bar is added after the web view and is also registered with the view's UI
		// model.
		if (params.isNavBarEnabled()) {
			WebNaviBar naviBar = new WebNaviBar(mContext, mWebView);
			addView(naviBar);
			mWebView.getWvUIModel().setNaviBar(naviBar);
		}

		// This affects the shared WVJsBridge instance, not just this view.
		if (!params.isJsbridgeEnabled()) {
			WVJsBridge.getInstance().setEnabled(false);
		}
	}

	@Override
	public void loadUrl(String url) {
		if (!isInited) {
			initView(null);
		}
		mWebView.loadUrl(url);
	}

	@Override
	public void loadUrl(Intent intent, final String url, byte[] postData) {
		if (!isInited) {
			initView(null);
		}
		// Null or empty postData gives a GET load instead of a POST.
		if (postData != null && postData.length != 0) {
			mWebView.postUrl(url, postData);
		} else {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public AliWebView getWebview() {
		if (!isInited) {
			initView(null);
		}
		// This controller holds a WVWebView rather than an AliWebView, so callers get null here
		// even after initialisation.
		return null;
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

	@Override
	public void setNaviBar(AbstractNaviBar naviBar) {
		if (!isInited) {
			initView(null);
		}
		addView(naviBar);
		mWebView.getWvUIModel().setNaviBar(naviBar);
	}

	/**
	 * The view is only torn down if it was built; the context reference is cleared in every case.
	 */
	public void destroy() {
		if (isInited) {
			removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
		mContext = null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Shows a toast with the key code on every key press that reaches here, then falls back to
		// the default handling.
		Toast.makeText(AppUtil.getApplication(), "keyCode: " + keyCode, Toast.LENGTH_SHORT).show();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Logs every key event passing through before dispatching it normally.
		Log.i(TAG, "AliWvWebViewCtroller dispatchKeyEvent");
		return super.dispatchKeyEvent(event);
	}

}
