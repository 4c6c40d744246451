/*
 * Shows a URL from the launch intent in a transparent web view, with the window background set to
 * an intent-supplied alpha, and uses FloatLoadingView while the page loads. Without a "url" extra
 * it finishes at once. Open and close transitions are suppressed. The web view is stopped, cleared
 * and destroyed on the first back press or destroy.
 */
package com.alibaba.wireless.detail.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.windvane.web.AliWebView;

public class WebFloatActivity extends AlibabaBaseLibActivity {

    private AliWebView mWebView;
    private int mAlpha = 0;
    private String mUrl = "http://h5.waptest.taobao.com/app/1688activity/pages/game/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so the activity appears without animation; finish
        // repeats it for the exit.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        if(getIntent() != null && getIntent().hasExtra("url")){
            mUrl = getIntent().getStringExtra("url");
            // The value goes to Drawable.setAlpha, whose range is 0 (invisible) to 255 (opaque); a
            // missing extra keeps 0.
            mAlpha = getIntent().getIntExtra("alpha", mAlpha);
             getWindow().getDecorView().getBackground().setAlpha(mAlpha);
            mWebView = new AliWebView(mActivity);
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            mWebView.getBackground().setAlpha(mAlpha);
            setContentView(mWebView);
            mWebView.getWvUIModel().enableShowLoading();
            mWebView.getWvUIModel().setLoadingView(new FloatLoadingView(WebFloatActivity.this));
            mWebView.loadUrl(mUrl);
        }else{
            // mWebView stays null on this path, so release and the pause and resume callbacks skip
            // it.
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void release(){
        if(mWebView != null){
            mWebView.stopLoading();
            mWebView.clearCache();
            mWebView.destroy();
            // Nulling the field means a back press followed by onDestroy tears the view down only
            // once.
            mWebView = null;
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if(mWebView != null){
            // the loading view stops its looping logo once it leaves the window
            mWebView.getWvUIModel().setLoadingView(null);
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(mWebView != null){
            mWebView.onResume();
        }
        super.onResume();
    }


}
