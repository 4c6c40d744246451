// Stand-in for WindVane (android.taobao.windvane): a bar under a web page with back, forward and
// reload for the page.
package android.taobao.windvane.view;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;
import android.widget.Button;
import android.widget.LinearLayout;

public class WebNaviBar extends AbstractNaviBar {
    private final Button mReload;

    public WebNaviBar(Context context, final WVWebView webView) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        Button back = new Button(context);
        back.setText("<");
        back.setOnClickListener(v -> webView.back());
        Button forward = new Button(context);
        forward.setText(">");
        forward.setOnClickListener(v -> {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        });
        mReload = new Button(context);
        mReload.setText("\u21bb");
        mReload.setOnClickListener(v -> webView.reload());
        row.addView(back);
        row.addView(forward);
        row.addView(mReload);
        addView(row);
    }

    @Override
    public void startLoading() {
        mReload.setEnabled(false);
    }

    @Override
    public void stopLoading() {
        mReload.setEnabled(true);
    }

    @Override
    public void resetState() {
        mReload.setEnabled(true);
    }
}
