/*
 * Shows a web page in a dialog that appears only once the page finishes loading. show() builds the
 * dialog and content view when needed, registers a local broadcast receiver for "finish" and
 * starts the load. MyWebViewClient then clears the loading flag and shows the dialog, and the web
 * view is made visible 300 ms later. hide(), a matching "finish" broadcast and a "finish" call on
 * the page's UI bridge all dismiss the dialog. The dismiss listener unregisters the receiver,
 * destroys the web view, clears the fields and notifies the listener.
 */
package com.alibaba.wireless.sku;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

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

public class SkuPromotionViewManager {
    private static final String CLOSE_POP_WEBVIEW = "finish";
    private static final String WEBVIEW_NAME = "webviewname";
    /**
     * The hosting activity; it is also the context for the inflater, the web view client and the
     * local broadcast manager.
     */
    private Activity mContext;
    private Dialog mDialog;
    /**
     * Set to true by show() and back to false in onPageFinished.
     */
    private boolean mLoading;
    private VisiableChangeListener mListener;
    private View mContentView;
    private AliWebView mWebView;
    private String mUrl;
    /**
     * Background colour and alpha that initWebView applies to each newly inflated web view.
     */
    private int mBackgroundColor;
    private int mBackgroundAlpha;

    public SkuPromotionViewManager(Activity context) {
        this.mContext = context;
        init();
    }

    private void init() {
        mDialog = new Dialog(mContext);
        mDialog = new Dialog(mContext, R.style.dialog);
        // This dismiss listener is the one teardown point, whichever route closes the dialog.
        mDialog.setOnDismissListener(new Dialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mClosePopWebview);
                releaseWebView();
                if (mListener != null) {
                    mListener.onInvisiable();
                }
            }
        });
    }

    private void setBackground(int color) {
        this.mBackgroundColor = color;
    }

    private void setBackgroundAlpha(int alpha) {
        this.mBackgroundAlpha = alpha;
    }

    /**
     * The alpha is set on the drawable produced by the colour, so the colour must be set first.
     * The UI bridge lets the page request closing with "finish".
     */
    private void initWebView() {
        mWebView.setBackgroundColor(mBackgroundColor);
        Drawable background = mWebView.getBackground();
        // Without a background drawable there is nothing to apply the alpha to.
        if (background != null) {
            background.setAlpha(mBackgroundAlpha);
        }
        mWebView.setWebViewClient(new MyWebViewClient(mContext));
        mWebView.getJsBridage().registeBridge("UI", new MyUIHandle());
    }

    private void initContentView() {
        // Inflated with no parent; show() attaches it to the dialog through setContentView.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.layout_web_float_view, null);
        mWebView = mContentView.findViewById(R.id.webview);
        // Kept invisible until the delayed runnable in showPromotionView reveals it.
        mWebView.setVisibility(View.INVISIBLE);
        initWebView();
    }

    private void releaseWebView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        // After a dismissal the dialog and its content view are dropped, so show() on the same
        // instance builds both again.
        mDialog = null;
        mContentView = null;
        mUrl = null;
    }

    public void setVisiableChangeListener(VisiableChangeListener listener) {
        this.mListener = listener;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isShowing() {
        // Returns false after a dismissal, because the teardown sets the dialog to null.
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * A null or empty URL returns at once, leaving the loading flag and all state untouched.
     */
    public void show(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mLoading = true;
        if (mDialog == null) {
            init();
        }
        if (mContentView == null) {
            initContentView();
        }
        // On a repeat call while the view is still attached, the same view is kept and only the
        // new URL is loaded.
        if (mContentView.getParent() == null) {
            mDialog.setContentView(mContentView);
        }
        mUrl = url;
        IntentFilter intentFilter = new IntentFilter(CLOSE_POP_WEBVIEW);
        // Registered on every call and unregistered on dismissal, which needs the dialog to have
        // been shown.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mClosePopWebview, intentFilter);
        // The dialog is not shown here; onPageFinished shows it when the load completes.
        mWebView.loadUrl(mUrl);
    }

    /**
     * Does nothing once a dismissal has released the dialog or web view.
     */
    public void hide() {
        if (mContext != null && mDialog != null) {
            if (mContext != null && mDialog != null && mWebView != null) {
                hidePromotionView();
            }
        }
    }

    private void showPromotionView() {
        // For a finishing activity the dialog is not shown, and the listener is not told it became
        // visible.
        if (mContext != null && !mContext.isFinishing()) {
            mDialog.show();
            if (mListener != null) {
                mListener.onVisiable();
            }
            // The null check covers a dismissal that destroys the web view within the 300 ms
            // delay.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }
    }

    private void hidePromotionView() {
        // The receiver is unregistered on dismissal, so it stays registered if the dialog never
        // showed.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    // Closes the popup when a "finish" broadcast names this web view
    private BroadcastReceiver mClosePopWebview = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            {
                // After teardown there is no web view to match, so broadcasts are ignored.
                if (mWebView == null) {
                    return;
                }
                if (intent != null && CLOSE_POP_WEBVIEW.equals(intent.getAction())) {
                    String webviewName = intent.getStringExtra(WEBVIEW_NAME);
                    // Only a broadcast whose extra equals this web view's objectToString() closes
                    // the dialog, so broadcasts meant for other web views are ignored.
                    if (webviewName != null && webviewName.equals(mWebView.objectToString())) {
                        hide();
                    }
                }
            }
        }
    };

    /**
     * onVisiable runs right after the dialog is shown; onInvisiable runs from the dismiss listener
     * after the web view is released.
     */
    public interface VisiableChangeListener {
        public void onVisiable();

        public void onInvisiable();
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
            // Clearing the flag before showing means isLoading() is already false when onVisiable
            // runs.
            mLoading = false;
            showPromotionView();
        }
    }

    private class MyUIHandle extends UIHandler {
        @Override
        public AliWvJSNativeResult handler(AliWvContext context, String... args) {
            // "finish" posts hide() through Handler_ and returns null; every other action goes to
            // the base UIHandler.
            if (CLOSE_POP_WEBVIEW.equals(args[0])) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                });
                return null;
            } else {
                return super.handler(context, args);
            }
        }
    }
}
