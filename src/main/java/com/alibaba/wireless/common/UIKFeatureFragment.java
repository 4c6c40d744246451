package com.alibaba.wireless.common;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The fragment form of UIKFeatureViewStub: its layout is bound to the domain model's view model
 * (which puts the fragment on that model's event bus), the first load starts right away, and load
 * progress is reported as events on that bus.
 */
public abstract class UIKFeatureFragment extends Fragment {

    protected View executeBinding(int layoutId) {
        View view = ServiceManager.get(BindService.class).bind(this, layoutId, getDomainModel().getViewModel());
        loadData(true);
        return view;
    }

    /**
     * showLoading only suppresses the LOADING event; the other outcomes are posted either way.
     */
    protected void loadData(final boolean showLoading) {
        final EventBus eventBus = getDomainModel().getViewModel().getEventBus();
        getDomainModel().load(new AssembleLoadCallback(() -> eventBus, showLoading, false));
    }

    protected void loadMore() {
        loadMore(null);
    }

    /** Only an IMtopModel pages; the request is first given to formatLoadMoreMtopApi. */
    protected void loadMore(IDataMerge dataMerge) {
        if (!(getDomainModel() instanceof IMtopModel)) {
            return;
        }
        IMtopModel mtopModel = (IMtopModel) getDomainModel();
        formatLoadMoreMtopApi(mtopModel.getApi());
        mtopModel.loadMore(new AssembleLoadCallback(() -> getDomainModel().getViewModel().getEventBus(), false, true),
                mtopModel.getApi(), dataMerge);
    }

    /** A RETRY action reloads with the loading indicator shown. */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event) {
        if (event.getAction() == CommonAssembleEvent.Action.RETRY) {
            loadData(true);
        }
    }

    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {
    }

    @NonNull
    protected abstract IDomainModel getDomainModel();
}
