/*
 * A FrameLayout that shows a bundled local HTML page in a WebView, opens http links inside the
 * same view, and offers a back button that returns to the bundled page. init loads the page and
 * installs a WebViewClient that handles every link itself and reveals mBack. mBack reloads the
 * bundled page and hides itself again. The WebView is destroyed when this view is detached from
 * its window.
 */
package com.alibaba.wireless.privacy;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.Handler_;

public class PrivacyWebView extends FrameLayout {

    private ImageView mBack;
    private WebView mWebView;

    public PrivacyWebView(@NonNull Context context) {
        super(context);
        init();
    }


    private void init() {
        // The layout is inflated without attaching it, then added at the end of init with
        // match-parent size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.privacy_webview_layout, this, false);
        mBack = view.findViewById(R.id.back);
        mWebView = view.findViewById(R.id.web_view);
        mWebView.loadUrl("file:///android_asset/privacy_guide.html");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs starting with "http" are loaded. Empty URLs and other schemes are
                // ignored.
                if (view != null && !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                    view.loadUrl(url);
                    // The back button appears 100 ms after the load starts, posted on the shared
                    // handler.
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBack.setVisibility(VISIBLE);
                        }
                    }, 100L);
                }
                // Returning true for every URL stops the WebView from navigating by itself, so
                // only the explicit loadUrl above moves it.
                return true;
            }
        });

        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.loadUrl("file:///android_asset/privacy_guide.html");
                mBack.setVisibility(GONE);
            }
        });
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWebView != null) {
            // Releases the WebView's resources when the view leaves the window.
            mWebView.destroy();
        }
    }
}
