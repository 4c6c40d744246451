/*
 * Reads the URL extra, hands it to ShopRouterEngine.urlFilter, and finishes at once without
 * showing any UI. The animation-override flag is cleared on create and set again after finish.
 */
package com.alibaba.wireless.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.AppAnimManager;
import com.alibaba.wireless.shop.ShopConfig;
import com.alibaba.wireless.shop.router.ShopRouterEngine;
import com.alibaba.wireless.util.ToastUtil;
import com.ut.mini.UTAnalytics;

/**
 * 店铺入口参数过滤器
 */
public class ShopUrlRouterActivity extends AlibabaBaseLibActivity{

    public void disableFinishAnimationOnce() {
        AppAnimManager am = AppAnimManager.instance();
        am.setShouldOverrideAnim(true);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the override applies to this activity's finish.
        disableFinishAnimationOnce();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the router starts from a known animation state.
        AppAnimManager.instance().setShouldOverrideAnim(false);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null) {
            String url = getIntent().getStringExtra("URL");
            processUri(url);
        }
        // Keeps this pass-through activity out of UT page tracking.
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this);
        finish();
    }

    private void processUri(String url) {
        // An empty URL only shows a toast in debug builds; onCreate still finishes the activity.
        if (TextUtils.isEmpty(url)) {
            if(ShopConfig.isDebug)
            {
                ToastUtil.showToast("非法店铺url");
            }
            return;
        }
        ShopRouterEngine.getInstance().urlFilter(this, url);
    }
}
