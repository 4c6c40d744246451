/*
 * Implements Weex's IWebView as a transparent frame that holds a web view and a centred progress
 * bar. getView builds and configures a new web view on each call. The navigation methods act on
 * the latest one and return without acting once destroy has cleared it. Page start, finish and
 * title events go to the page listener, and load progress switches visibility between the web view
 * and the bar. A "finish" call on the JS bridge's "UI" handler posts onPageClose to the close
 * listener.
 */
package com.alibaba.wireless.weex.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.ui.component.AliTransparentWeb;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.forwing.jsapi.UIHandler;
import com.alibaba.wireless.windvane.ui.WingLoadingView;
import com.alibaba.wireless.windvane.web.AliWebChromeClient;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.alibaba.wireless.windvane.web.AliWebViewClient;
import com.taobao.weex.ui.view.IWebView;
import com.taobao.weex.utils.WXLogUtils;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

public class TransparentWebView implements IWebView {
	private Context mContext;

	private AliWebView mWebView;

	private ProgressBar mProgressBar;

	private OnCloseListener mOnCloseListener;

	/**
	 * When false, showProgressBar changes nothing, so the bar keeps whatever visibility it already
	 * has.
	 */
	private boolean mShowLoading = true;

	private OnErrorListener mOnErrorListener;

	private OnPageListener mOnPageListener;

	public TransparentWebView(Context context) {
		this.mContext = context;
	}

	/**
	 * This constructor keeps the given context for the views that getView creates.
	 */
	public TransparentWebView(Context context, AliTransparentWeb weex) {
		this.mContext = context;
	}

	@Override
	public View getView() {
		// Each call replaces mWebView with a new view; a web view created by an earlier call is
		// not destroyed here.
		FrameLayout frameLayout = new FrameLayout(mContext);
		frameLayout.setBackgroundColor(Color.TRANSPARENT);
		mWebView = new AliWebView(mContext);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		layoutParams.gravity = Gravity.CENTER;
		mWebView.setLayoutParams(layoutParams);
		frameLayout.addView(mWebView);

		// The callbacks installed here use mProgressBar, which is assigned just below, before any
		// page can start loading through loadUrl.
		initWebView(mWebView);

		mProgressBar = new ProgressBar(mContext);
		// The bar starts hidden, unless loading display has been switched off beforehand.
		showProgressBar(false);
		final FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		mProgressBar.setLayoutParams(progressParams);
		// Setting gravity after setLayoutParams still takes effect, because the same params object
		// is changed before addView lays it out.
		progressParams.gravity = Gravity.CENTER;

		frameLayout.addView(mProgressBar);

		return frameLayout;
	}

	@Override
	public void destroy() {
		// Clearing the field makes later navigation calls and destroy return without action.
		if (getWebView() != null){
			getWebView().removeAllViews();
			getWebView().destroy();
			mWebView = null;
		}
	}

	@Override
	public void loadUrl(String url) {
		AliWebView webView = getWebView();
		if (webView == null){
			return;
		}
		webView.loadUrl(url);
			
	}

	@Override
	public void reload() {
		AliWebView webView = getWebView();
		if (webView == null){
			return;
		}
		webView.reload();
		 
	}

	@Override
	public void goBack() {
		AliWebView webView = getWebView();
		if (webView == null){
			return;
		}
		webView.goBack();
	}

	@Override
	public void goForward() {
		AliWebView aliWebView = getWebView();
		if (aliWebView == null){
			return;
		}
		aliWebView.goForward();
	}

	@Override
	public void setShowLoading(boolean showLoading) {
		mShowLoading = showLoading;
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	@Override
	public void setOnPageListener(OnPageListener listener) {
	 	 mOnPageListener = listener;
	}

	@Override
	public void loadDataWithBaseURL(String html) {
	}

	@Override
	public void postMessage(Object message) {
	}

	@Override
	public void setOnMessageListener(OnMessageListener listener) {
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mOnCloseListener = listener;
	}

	private void showProgressBar(boolean show) {
		if (mShowLoading) {
			mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	private void showWebView(boolean show) {
		// INVISIBLE rather than GONE keeps the web view's layout space while a page loads.
		mWebView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	@Nullable
  	private AliWebView getWebView() {
		return mWebView;
	}

	private void initWebView(AliWebView paramWebView) {
		paramWebView.setBackgroundColor(Color.TRANSPARENT);
		// mutate gives this view its own drawable state, so the alpha change does not reach other
		// users of the same drawable.
		paramWebView.getBackground()
				.mutate()
				.setAlpha(0);

		paramWebView.getWvUIModel().enableShowLoading();
		paramWebView.getWvUIModel().setLoadingView(new WingLoadingView(mContext, false));
 		WebSettings webSettings = paramWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);

		// Bridge calls to "UI" are handled by MyUIHandle, which handles "finish" itself.
		paramWebView.getJsBridage().registeBridge("UI", new MyUIHandle());
		paramWebView.setWebViewClient(new AliWebViewClient(mContext)
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
				WXLogUtils.v("tag","onPageOverride "+paramString);
				return super.shouldOverrideUrlLoading(paramWebView, paramString);
			}

			public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
				super.onPageStarted(paramWebView, paramString, paramBitmap);
				WXLogUtils.v("tag","onPageStarted "+paramString);
				if (mOnPageListener != null){
					mOnPageListener.onPageStart(paramString);
				}
			}

			public void onPageFinished(WebView paramWebView, String paramString) {
				super.onPageFinished(paramWebView, paramString);
				WXLogUtils.v("tag","onPageFinished "+paramString);
				if (mOnPageListener != null){
					// Passes the back and forward history state so the host can update its
					// navigation controls.
					mOnPageListener.onPageFinish(paramString,paramWebView.canGoBack(),paramWebView.canGoForward());
				}
 			}
		});
		paramWebView.setWebChromeClient(new AliWebChromeClient(mContext) {
			public void onProgressChanged(WebView webView, int newProgress) {
				super.onProgressChanged(webView, newProgress);
				// At 100 the web view is shown and the bar hidden; at any lower value, such as 45,
				// the web view is invisible and the bar is shown.
				showWebView(newProgress == 100);

				showProgressBar(newProgress != 100);

				WXLogUtils.v("tag","onPageProgressChanged "+newProgress);
			}

			public void onReceivedTitle(WebView paramWebView, String paramString) {
				super.onReceivedTitle(paramWebView, paramString);

				if (mOnPageListener != null){
					mOnPageListener.onReceivedTitle(paramWebView.getTitle());
				}
			}

			public void onCloseWindow(WebView webView) {
				super.onCloseWindow(webView);
				WXLogUtils.v("tag","onCloseWindow");
			}
		});

	}

	/**
	 * 自定义UIHandle
	 *
	 */
	private class MyUIHandle extends UIHandler {
		@Override
		public AliWvJSNativeResult handler(AliWvContext aliWvContext, String... args) {
			// The first argument is the bridge method name.
			String method = args[0];
			if (method.equals("finish")){
				// onPageClose is not called inside the bridge call; it is posted through Handler_.
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						if (mOnCloseListener != null){
							mOnCloseListener.onPageClose();
						}
					}
				});
				return null;
			}

			// Every method other than "finish" goes to the default UIHandler behaviour.
			return super.handler(aliWvContext, args);
		}
	}


	public interface OnCloseListener{
		public void onPageClose();
	}

}
