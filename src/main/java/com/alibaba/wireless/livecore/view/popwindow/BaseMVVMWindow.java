/*
 * Base for popup dialogs driven by a domain model and its view model. executeBinding turns a
 * layout resource into a bound view. loadData and loadMore start the model's loads and turn each
 * load state into a CommonAssembleEvent posted on the view model's event bus. Load errors are
 * posted as DataErrorEvent; onEvent, when it receives one, turns it into the NO_DATA state.
 * Subclasses supply the model through getDomainModel and may adjust the load-more request in
 * formatLoadMoreMtopApi.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class BaseMVVMWindow extends BasePopupWindow {

    public BaseMVVMWindow(Context context) {
        super(context);
    }

    /**
     * 渲染数据
     */
    protected View executeBinding(int resource) {
        BindService bindService = ServiceManager.get(BindService.class);
        // The view model of getDomainModel() is bound to the resource, and the bound view is
        // returned for use as content.
        return bindService.bind(new BindContext(this, this.mContext), resource, getDomainModel().getViewModel());
    }

    /**
     * 加载数据
     */
    protected void loadData(boolean showLoading) {

        IDomainModel model = getDomainModel();
        // Load states become CommonAssembleEvent actions on the view model's own bus, not a global
        // one.
        model.load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent dataLoadEvent) {
                // The model is looked up again when the callback fires, so events go to the bus of
                // whatever model getDomainModel() returns at that time.
                EventBus eventBus = getDomainModel().getViewModel().getEventBus();

                switch (dataLoadEvent) {
                    case LOADING:
                        // LOADING is forwarded only when showLoading is true, so silent reloads
                        // skip the loading state. States not listed here post nothing.
                        if (showLoading) {
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        }
                        break;
                    case NO_NET:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                        break;
                    case NO_DATA:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                        break;
                    case SUCCESS:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                        break;
                }
            }

            @Override
            public void onError(final String error, final String msg, Object userData) {
                // Errors are posted as DataErrorEvent, which onEvent maps to NO_DATA.
                getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(error, msg));
            }
        });

    }

    /**
     * 加载更多
     */
    protected void loadMore(){

        // The cast selects the IDataMerge overload and passes a null merger.
        loadMore((IDataMerge)null);
    }

    /**
     * 加载更多
     * @param dataMerge 数据合并器
     */
    protected void loadMore(IDataMerge dataMerge) {

        IDomainModel model = getDomainModel();
        // For models that are not IMtopModel, loadMore does nothing and posts no event.
        if (model instanceof IMtopModel) {
            IMtopModel mtopModel = (IMtopModel) model;

            // The hook receives the same api object that is passed to loadMore below, so changes
            // made here apply to that request.
            formatLoadMoreMtopApi(mtopModel.getApi());

            mtopModel.loadMore(new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent dataLoadEvent) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();

                    // Unlike loadData, there is no LOADING case. Success posts ON_DATA_LOAD_MORE
                    // instead of ON_DATA_LOAD.
                    switch (dataLoadEvent) {
                        case NO_NET:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                            break;
                        case NO_DATA:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                            break;
                        case SUCCESS:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            break;
                    }
                }

                @Override
                public void onError(final String error, final String msg, Object userData) {
                    getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(error, msg));
                }
            }, mtopModel.getApi(), dataMerge);
        }

    }

    /**
     * Runs on the main thread and shows any data error as the NO_DATA state, whatever the error
     * code was.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent event) {
        EventBus eventBus = getDomainModel().getViewModel().getEventBus();
        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }

    /**
     * 输出领域模型
     */
    protected abstract IDomainModel getDomainModel();

    /**
     * 格式化loadmore的api
     */
    protected void formatLoadMoreMtopApi(MtopApi api){

    }

}
