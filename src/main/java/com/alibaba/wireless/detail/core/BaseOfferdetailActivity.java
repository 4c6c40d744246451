/*
 * Template for an activity that shows a page in a RecyclerView filled from an MTOP request.
 * onCreate runs handleIntent, then sets the layout and calls initView, init and loadData in that
 * order. DataFetcher makes the request with this activity as the callback. Each callback is routed
 * to an overridable show or dismiss hook, all of which are empty by default.
 */
package com.alibaba.wireless.detail.core;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.core.component.BaseOfferAdapter;
import com.alibaba.wireless.detail.core.manager.ComponentManager;
import com.alibaba.wireless.detail.core.net.DataFetcher;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

public class BaseOfferdetailActivity<T extends IMTOPDataObject> extends BaseLimitCountActivity implements DataFetcher.RequestCallback<T> {
    protected RecyclerView mRecyclerView;
    protected BaseOfferAdapter mAdapter;
    private ComponentManager mComponentManager;
    private List<BaseComponet> mComponents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A false result finishes the activity before any layout is set or any request is made.
        if (!handleIntent(savedInstanceState)) {
            finish();
            return;
        }
        setContentView(getLayoutId());
        initView();
        init();
        loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    protected void initView() {

    }

    protected boolean handleIntent(Bundle bundle) {
        return true;
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initViews(ViewGroup container) {

    }

    /**
     * mRecyclerView must already be set, normally by an initView override, because it is used here
     * without a null check.
     */
    protected void init() {
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mComponentManager = new ComponentManager(mActivity);
    }

    protected BaseOfferAdapter createAdapter() {
        return new BaseOfferAdapter(null);
    }

    protected MtopApi getMtopApi() {
        return null;
    }

    protected void loadData() {
        // getMtopApi returns null unless it is overridden, so subclasses supply the request.
        DataFetcher.fetchDataNew(getMtopApi(), this);
    }

    @Override
    public void onStartLoading() {
        showLoading();
    }

    @Override
    public void onNoNet() {
        showNoNet();
    }

    @Override
    public void onNoData() {
        showNoData();
    }

    @Override
    public void onFaile(String errorCode, String errorMsg) {
        showError(errorCode, errorMsg);
    }

    @Override
    public void onUIDataArrive(T data, MtopResponse response) {
        dismissLoading();

    }

    protected void showLoading() {

    }

    protected void showNoNet() {
    }

    protected void showNoData() {
    }

    protected void showError(String errorCode, String errorMsg) {

    }

    protected void dismissLoading() {

    }

    protected List<BaseComponet> parseComponents(T data) {
        return null;
    }


}
