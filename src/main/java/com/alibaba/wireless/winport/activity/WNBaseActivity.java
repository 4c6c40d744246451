package com.alibaba.wireless.winport.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.widget.view.CommonAssembleView;

/**
 * Base of the native shop pages. A page is opened with its shop URL in the "URL" extra; the shop's
 * memberId and domainName come from that URL. onCreate sets the page's layout, then finds its
 * views, registers its listeners and loads its data, in that order, so the first answers reach
 * the listeners.
 */
public abstract class WNBaseActivity extends AlibabaBaseLibActivity {

    protected static final String URL = "URL";

    protected String mUrl;
    protected String mMemberId;
    protected String mWapDomain;
    protected CommonAssembleView mLoadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getCurrentLayoutId());
        getIntentExtraParams(getIntent());
        findAllViewsByIds();
        registerRelativeListener();
        loadActivityRelativeData();
    }

    /**
     * Reads the page URL and the shop it names; an intent without a URL keeps the values held.
     */
    protected void getIntentExtraParams(Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(URL))) {
            return;
        }
        mUrl = intent.getStringExtra(URL);
        Uri uri = Uri.parse(mUrl);
        if (uri.isHierarchical()) {
            mMemberId = uri.getQueryParameter("memberId");
            mWapDomain = uri.getQueryParameter("domainName");
        }
    }

    protected void showLoadView() {
        if (mLoadView != null) {
            mLoadView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    protected void hideLoadView() {
        if (mLoadView != null && mLoadView.getVisibility() == View.VISIBLE) {
            try {
                mLoadView.dismiss();
            } catch (Exception e) {
            }
        }
    }

    public abstract int getCurrentLayoutId();

    public abstract void findAllViewsByIds();

    public abstract void loadActivityRelativeData();

    public abstract void registerRelativeListener();
}
