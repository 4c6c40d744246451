/*
 * Adapts an AliWebView into an AliWvContext. It exposes the view's context and Activity, starts
 * activities for a result, and sends each result either to a pending one-shot listener or back to
 * the web view.
 */
package com.alibaba.wireless.windvane.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.windvane.web.AliWebView;

public class AliWvControl implements AliWvContext {
	
	private Context context ;
	private AliWebView webView ;
	/**
	 * One-shot listener; onActivityResult clears it after the first result it receives.
	 */
	private OnActivityResultListener onActivityResultListener;
	
	public AliWvControl(AliWebView webview){
		webView = webview ;
		context = webview.getWebViewContext()  ;
	}
	
	@Override
	public Context getBaseContext() {
		return context;
	}

	@Override
	public AliWebView getBaseWebview() {
		return webView;
	}

	@Override
	public ViewController getViewController(){
		return null;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent it) {
		if (onActivityResultListener != null) {
			onActivityResultListener.onResult(requestCode, resultCode, it);
			// Cleared so that the next result goes back to the web view unless a new listener is
			// set.
			onActivityResultListener = null;
		} else {
			webView.onActivityResult(requestCode, resultCode, it);
		}
	}

	@Override
	public void startActivityForResult(Intent it, int requestCode,
			OnActivityResultListener li) {
		// If the context is not an Activity, nothing is launched and the listener is not stored.
		Activity activity = getActivity();
		if (activity != null) {
			onActivityResultListener = li;
			activity.startActivityForResult(it, requestCode);
		}
	}

	@Override
	public Activity getActivity() {
		if (context instanceof Activity) {
			return (Activity) context;
		}
		return null;
	}

	@Override
	public void setResultListener(OnActivityResultListener li) {
		// Sets the listener without starting an activity; the next result of any request code will
		// go to it.
		onActivityResultListener = li;
	}

	@Override
	public void reload() {
		webView.reload();
	}

	@Override
	public void reloadUrl(String url) {
		webView.loadUrl(url);
	}

}
