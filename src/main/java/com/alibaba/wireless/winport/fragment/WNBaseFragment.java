/*
 * Base for lazily built store fragments. It restores the page URL from saved state and derives
 * mMemberId from its query. It also keeps a loading view that subclasses assign in their layouts.
 * mIsDestroyed is raised in onDestroy so subclasses' asynchronous callbacks can drop late results.
 */
package com.alibaba.wireless.winport.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.shop.container.WNLazyFragment;
import com.alibaba.wireless.widget.view.CommonAssembleView;

public abstract class WNBaseFragment extends WNLazyFragment {

    protected static final String URL = "url";
    protected String mUrl;
    protected String mMemberId;
    protected CommonAssembleView mLoadView;
    protected boolean mIsDestroyed;

    protected final String SPACE_STRING = "";
    protected final String MEMBER_ID = "memberId";

    @Override
    public void onStart() {
        super.onStart();
        // Cleared on every start so a started fragment is never treated as destroyed.
        mIsDestroyed = false;
    }

    @Override
    public void onDestroy() {
        // The loader is hidden before the flag is raised and before super tears the fragment down.
        hideLoadView();
        mIsDestroyed = true;
        super.onDestroy();
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        super.initVariables(savedInstanceState);
        // State is restored only when the saved bundle carries the URL key; otherwise mUrl and
        // mMemberId keep their current values.
        if (savedInstanceState == null) {
            return;
        }
        if (!savedInstanceState.containsKey(URL)) {
            return;
        }

        mUrl = savedInstanceState.getString(URL);
        mMemberId = getMemberIdWithUrl(mUrl);
    }

    protected void showLoadView() {
        if (mLoadView != null) {
            mLoadView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    protected void hideLoadView() {
        if (mLoadView != null && mLoadView.getVisibility() == View.VISIBLE) {
            // Errors from dismissing are swallowed so teardown continues.
            try {
                mLoadView.dismiss();
            } catch (Exception e) {

            }
        }
    }

    protected String getMemberIdWithUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null && uri.isHierarchical()) {
                return uri.getQueryParameter(MEMBER_ID);
            }
        }
        return SPACE_STRING;
    }
}
