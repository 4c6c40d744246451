package com.alibaba.wireless.common;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import de.greenrobot.event.EventBus;

/**
 * Activity whose content layout is bound to its domain model's view model (the activity is the
 * view host, so its @Subscribe methods receive that model's events). Binding the layout starts the
 * first load; each load state is posted as an event on the view model's EventBus.
 */
public abstract class UIKFeatureActivity extends AlibabaBaseLibActivity {

    protected View mContentView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(executeBinding(layoutResID));
    }

    /**
     * Binds the layout and starts loading with the loading state shown.
     */
    protected View executeBinding(int layoutId) {
        mContentView = ServiceManager.get(BindService.class).bind(this, layoutId, getDomainModel().getViewModel());
        loadData(true);
        return mContentView;
    }

    /**
     * showLoading only suppresses the LOADING event; NO_DATA, NO_NET, SUCCESS and errors are
     * posted either way.
     */
    protected void loadData(final boolean showLoading) {
        getDomainModel().load(new AssembleLoadCallback(this::getEventBus, showLoading, false));
    }

    protected void loadMore() {
        loadMore(null);
    }

    /**
     * Pages on only when the domain model is an IMtopModel; paging posts no LOADING event.
     */
    protected void loadMore(IDataMerge dataMerge) {
        IDomainModel model = getDomainModel();
        if (!(model instanceof IMtopModel)) {
            return;
        }
        IMtopModel mtopModel = (IMtopModel) model;
        formatLoadMoreMtopApi(mtopModel.getApi());
        mtopModel.loadMore(new AssembleLoadCallback(this::getEventBus, false, true), mtopModel.getApi(), dataMerge);
    }

    /**
     * Lets a subclass set the paging values of the request before loadMore sends it.
     */
    protected void formatLoadMoreMtopApi(MtopApi api) {
    }

    public EventBus getEventBus() {
        return getDomainModel().getViewModel().getEventBus();
    }

    @NonNull
    protected abstract IDomainModel getDomainModel();
}
