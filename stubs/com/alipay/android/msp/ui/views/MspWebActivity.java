// Stand-in for the pay SDK's cashier (com.alipay.android.msp), which can't be had:
// its web pay screen: a plain frame that shows the page through MiniWebPresenter, from the extras url, title, cookie, method, bizId, fromCashier and backExit.
package com.alipay.android.msp.ui.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.msp.ui.contracts.MspWebContract;
import com.alipay.android.msp.ui.presenters.MiniWebPresenter;
import com.alipay.android.msp.ui.web.JsWebViewWindow;

public class MspWebActivity extends Activity implements MspWebContract.IView {
    private FrameLayout mainLayout;
    private JsWebViewWindow window;
    private MiniWebPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainLayout = new FrameLayout(this);
        setContentView(mainLayout);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        boolean fromCashier = intent.getBooleanExtra("fromCashier", false);
        presenter = new MiniWebPresenter(intent.getIntExtra("bizId", -1), fromCashier, url,
                intent.getStringExtra("title"), intent.getBooleanExtra("backExit", false),
                intent.getStringExtra("cookie"), (ResultReceiver) intent.getParcelableExtra("receiver"));
        presenter.attachIView(this);
        if (!presenter.init(fromCashier, url)) {
            finish();
            return;
        }
        presenter.initWebUI(intent.getStringExtra("method"), url);
    }

    public void addViewToMainLayout(View view) {
        mainLayout.addView(view);
    }

    public void removeViewFromMainLayout(View view) {
        mainLayout.removeView(view);
    }

    public void initUI(JsWebViewWindow window) {
        this.window = window;
        window.getTitleView().setText(getIntent().getStringExtra("title"));
        window.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBack();
            }
        });
    }

    public void setProgressVisibility(int progress) {
    }

    public void setTitleText(String title) {
        if (window != null) {
            window.getTitleView().setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        presenter.onBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            presenter.detachIView();
        }
    }
}
