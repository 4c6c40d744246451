/*
 * Shows a web page in a popup that is 80% of the screen wide, with a title bar and a close button.
 * loadUrl does nothing until onCreateContentView has created the web view. The title is taken from
 * the loaded page when it has one, otherwise from the text given to setWebViewTitle. The web view
 * is destroyed when the popup is detached from its window.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.alibaba.wireless.windvane.web.AliWebViewClient;
import com.uc.webview.export.WebView;

public class WebViewPopWindow extends BasePopupWindow {

    private TextView mTitleTv;
    private AliWebView webView;
    private View closeView;
    private String mTitle;

    public WebViewPopWindow(Context context) {
        super(context);
    }

    public void setWebViewTitle(String title){
        mTitle = title;
    }

    @Override
    public View onCreateContentView() {
        View simpleH5View = View.inflate(mContext, R.layout.simple_h5, null);
        mTitleTv = simpleH5View.findViewById(R.id.title);
        webView = simpleH5View.findViewById(R.id.aliwebview);
        webView.setWebViewClient(new AliWebViewClient(getContext()) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                String title;
                // An empty page title falls back to mTitle; if both are empty the title view keeps
                // whatever text it already had.
                if (!TextUtils.isEmpty(title = webView.getTitle())){

                }else {
                    title = mTitle;
                }
                if (!TextUtils.isEmpty(title))
                    mTitleTv.setText(title);
            }
        });

        closeView = simpleH5View.findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return simpleH5View;
    }


    public void loadUrl(String url){
        if (webView != null){
            webView.loadUrl(url);
        }
    }


    @Override
    public void layoutParams(Context context, WindowManager.LayoutParams params, boolean isInputFromBottom) {
        params.width = (int) ((8f / 10f) * DisplayUtil.getScreenWidth());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a popup whose content view was never created.
        if (webView != null){
            webView.destroy();
        }
    }
}
