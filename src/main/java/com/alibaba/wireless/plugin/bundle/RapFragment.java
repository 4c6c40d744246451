/*
 * A Weex page fragment for RapActivity: it creates its Weex instance as a RapWXSdkInstance bound
 * to a page context, and passes its view-rendered and hidden-state changes to the activity's
 * RapRenderContainer. Both the context and the container are taken from the host activity in
 * onCreateView, after the base class has built the view.
 */
package com.alibaba.wireless.plugin.bundle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.plugin.container.RapRenderContainer;
import com.alibaba.wireless.plugin.container.WXPageContextImpl;
import com.alibaba.wireless.plugin.container.weex.RapWXSdkInstance;
import com.alibaba.wireless.weex.AliWeexPageFragment;
import com.taobao.weex.WXSDKInstance;

public  class RapFragment extends AliWeexPageFragment {


    WXPageContextImpl mPageContext;
    RapRenderContainer mRapContainer;

    RapWXSdkInstance mRapWXSdkInstance;

    public static RapFragment newInstance(Bundle bundle) {
        RapFragment wxPageFragment = new RapFragment();
        wxPageFragment.setArguments(bundle);
        return wxPageFragment;
    }

    @Override
    protected WXSDKInstance createWXSDKInstance(Context context) {
        mRapWXSdkInstance = new RapWXSdkInstance(context, mPageContext);
        return mRapWXSdkInstance;
    }

    private void initPageContext() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof RapActivity) {
            RapActivity rapActivity = (RapActivity) activity;
            mPageContext = rapActivity.getPageContext();
            mRapContainer = rapActivity.getRapContainer();
        }
    }

    public RapWXSdkInstance getRapWXSdkInstance() {
        return mRapWXSdkInstance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The host must be a RapActivity whose initFragment has already run, because the container
        // fetched here is used right away.
        initPageContext();
        mRapContainer.onPluginViewRendered(contentView,savedInstanceState);
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mRapContainer.onFragmentHiddenChange(hidden);
    }
}
