/*
 * Shows a web page in a full-screen popup over an activity, but only once the page has loaded.
 * show inflates the layout with its web view if needed, keeps the anchor view weakly and starts
 * loading with the web view hidden; onPageFinished then opens the popup at the anchor and reveals
 * the web view 300 ms later. The popup closes through hide, a local broadcast naming this web
 * view, or a "finish" call on the page's UI bridge. Each dismissal destroys the web view and
 * clears content, anchor and URL, so the next show builds a fresh one.
 */
package com.alibaba.wireless.v5.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.forwing.jsapi.UIHandler;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.alibaba.wireless.windvane.web.AliWebViewClient;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;

public class WebFloatViewManager {
	private static final String CLOSE_POP_WEBVIEW = "finish";
	private static final String WEBVIEW_NAME = "webviewname";
	
	private Activity mContext;
	private PopupWindow mPopupWindow;
	private WeakReference<View> mTargetView;
	
	private View mContentView;
	private AliWebView mWebView;
	
	private String mUrl;
	
	private VisiableChangeListener mListener;
	
	/**
	 * Background color and drawable alpha copied onto each newly created web view in initWebView.
	 */
	private int mBackgroundColor, mBackgroundAlpha;
	/**
	 * True from show until the page reports finished.
	 */
	private boolean mLoading;
	
	public WebFloatViewManager(Activity context) {
		mContext = context;
		init();
	}

	private void init() {
		mPopupWindow = new PopupWindow(mContext);
		mPopupWindow.setClippingEnabled(false);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.transparent));
		// Every dismissal, whatever its cause, unregisters the close receiver, tears down the web
		// view and tells the listener the popup is gone.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            	LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mClosePopWebview);
            	releaseWebView();
            	if(mListener != null) {
            		mListener.onInvisiable();
            	}
            }
		});
	}
	
	private void setBackground(int color) {
		mBackgroundColor = color;
	}
	
	private void setBackgroundAlpha(int alpha) {
		mBackgroundAlpha = alpha;
	}
	
	private void initWebView() {
		mWebView.setBackgroundColor(mBackgroundColor);
		Drawable d = mWebView.getBackground();
		if(d != null) {
			d.setAlpha(mBackgroundAlpha);
		}
		mWebView.setWebViewClient(new MyWebViewClient(mContext));
		mWebView.getJsBridage().registeBridge("UI", new MyUIHandle());
	}
	
	private void initContentView() {
		mContentView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_web_float_view, null);
		mWebView = (AliWebView)mContentView.findViewById(R.id.webview);
		// Kept invisible until 300 ms after the popup shows.
		mWebView.setVisibility(View.INVISIBLE);
		initWebView();
	}
	
	private void releaseWebView() {
		if(mWebView != null) {
			mWebView.stopLoading();
			mWebView.destroy();
			mWebView = null;
		}
		if(mPopupWindow != null) {
			// With mContentView also null, the next show inflates a new layout.
			mPopupWindow.setContentView(null);
		}
		mContentView = null;
		mTargetView = null;
		mUrl = null;		
	}

	public void setVisiableChangeListener(VisiableChangeListener listener) {
		mListener = listener;
	}
	
	public boolean isLoading() {
		return mLoading;
	}
	
	public boolean isShowing() {
		return (mPopupWindow != null && mPopupWindow.isShowing());
	}
	
	public void show(View view, String url) {
		if(view == null || TextUtils.isEmpty(url)) {
			return;
		}
		mLoading = true;
		// After a dismissal the content was released, so a new layout and web view are built here.
		if (mContentView == null) {
			initContentView();
		}
		if(mContentView.getParent() == null) {
			mPopupWindow.setContentView(mContentView);
		}
		// Held weakly so a pending load does not keep the anchor view alive; if it is gone when
		// the page finishes, the popup never opens.
		mTargetView = new WeakReference<View>(view);
		mUrl = url;
		
		IntentFilter intentFilter = new IntentFilter(CLOSE_POP_WEBVIEW);
		// Registered on every show, replacing any earlier registration, and unregistered when the
		// popup is dismissed.
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mClosePopWebview);
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mClosePopWebview, intentFilter);

		mWebView.loadUrl(mUrl);
	}
	
	public void hide() {
		// Does nothing before show has built the web view or after a dismissal released it.
		if(mContext == null || mPopupWindow == null || mWebView == null) {
			return;
		}
		hidePopupWindow();
	}
	
	private void showPopupWindow(View view) {
		boolean destroyed = false;
		// isDestroyed exists only from API 17, so older devices check isFinishing alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mContext != null) {
			destroyed = mContext.isDestroyed();
		}

		if (mContext == null || mContext.isFinishing() || destroyed) {
			return;
		}

		mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
		if(mListener != null) {
			mListener.onVisiable();
		}
		
		// The null check covers a dismissal within the 300 ms delay.
		Handler_.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mWebView != null) {
					mWebView.setVisibility(View.VISIBLE);
				}
			}
		}, 300);
	}

	private void hidePopupWindow() {
		// Returns early while the page is still loading, because the popup is not showing yet.
		if (mContext == null || mContext.isFinishing() || !mPopupWindow.isShowing()) {
			return;
		}
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mClosePopWebview);
		try {
			mPopupWindow.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver mClosePopWebview = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(mWebView == null) {
				return;
			}
			// Only a "finish" broadcast whose webviewname extra equals this web view's
			// objectToString value closes the popup, so broadcasts meant for other web views are
			// ignored.
			if ((null != intent) && (CLOSE_POP_WEBVIEW.equals(intent.getAction()))
					&& (intent.getStringExtra(WEBVIEW_NAME).equals(mWebView.objectToString()))) {
				hide();
			}
		}
	};

	private class MyUIHandle extends UIHandler {

		@Override
		public AliWvJSNativeResult handler(AliWvContext wvContext,
				String... params) {
			// The "finish" call is posted to Handler_ and returns null; every other UI call goes
			// to the base handler.
			if ("finish".equals(params[0])) {
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						hide();
					}
				});
				return null;
			}
			return super.handler(wvContext, params);
		}
	}
	
	private class MyWebViewClient extends AliWebViewClient {
		public MyWebViewClient(Context context) {
			super(context);
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			if (Global.isDebug()) {
				Log.e("WebClient", "onPageFinished");
			}
			super.onPageFinished(webView, url);
			// Loading ends on each finished page; the popup opens only if the anchor view is still
			// reachable.
			mLoading = false;
			if (mTargetView != null && mTargetView.get() != null) {
				showPopupWindow(mTargetView.get());
			}
		}
	}
	
	public interface VisiableChangeListener {
		public void onVisiable();
		public void onInvisiable();
	}
}
