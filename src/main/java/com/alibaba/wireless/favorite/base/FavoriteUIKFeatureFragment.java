/*
 * Base tab-page fragment that loads its domain model as soon as its view exists and turns each
 * load result into an event on the view model's EventBus. Subclasses supply the model through
 * getDomainModel(). That method is called again in every callback and accessor rather than cached.
 * Paging goes through loadMore, which acts only when the model is an IMtopModel and lets a
 * subclass adjust the request in formatLoadMoreMtopApi first.
 */
package com.alibaba.wireless.favorite.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerBaseFragment;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

public abstract class FavoriteUIKFeatureFragment extends TabPagerBaseFragment {
    protected boolean isEdit;

    protected String title;

    /**
     * Binds the layout to the view model from getDomainModel() and keeps the bound view in
     * rootView, so the model must exist before binding.
     */
    protected View executeBinding(int layoutId) {
        rootView = ServiceManager.get(BindService.class).bind(this, layoutId, getDomainModel().getViewModel());
        return rootView;
    }

    /**
     * Both overrides are empty; loading starts from onViewCreated instead.
     */
    @Override
    public void requestData(Object arg) {

    }

    @Override
    public void onTabChanged(int position) {

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Every view creation starts a full load with the loading state shown, including each time
        // the view is recreated.
        loadData(true);
    }

    /**
     * 加载数据
     *
     * @param showLoading
     */
    protected void loadData(final boolean showLoading) {
        // Each DataLoadEvent maps to one CommonAssembleEvent. LOADING posts LOADING only when
        // showLoading is true, and SUCCESS posts ON_DATA_LOAD. NO_DATA and NO_NET pass through
        // under the same names, and any other event posts nothing. An error becomes a
        // DataErrorEvent carrying the code and message, without errorInfo.
        getDomainModel().load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent event) {
                EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                switch (event) {
                    case LOADING:
                        if (showLoading) {
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        }
                        break;
                    case NO_DATA:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                        break;
                    case NO_NET:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                        break;
                    case SUCCESS:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                        break;
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorInfo) {
                getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(errorCode, errorMsg));
            }
        });
    }

    /**
     * 加载更多
     */
    protected void loadMore() {
        loadMore(null);
    }

    /**
     * 加载更多
     *
     * @param datingMerge 合并策略
     */
    protected void loadMore(IDataMerge datingMerge) {
        IDomainModel model = getDomainModel();
        // If the model is not an IMtopModel this method does nothing: no request, no callback and
        // no event.
        if (model instanceof IMtopModel) {
            IMtopModel mtopModel = (IMtopModel) model;
            // Runs before the request so a subclass can adjust the API returned by getApi();
            // loadMore below is passed a fresh getApi() call, not this argument.
            formatLoadMoreMtopApi(mtopModel.getApi());

            mtopModel.loadMore(new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent event) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    // Unlike loadData there is no LOADING case, so paging never posts a loading
                    // event, and success posts ON_DATA_LOAD_MORE rather than ON_DATA_LOAD.
                    switch (event) {
                        case NO_DATA:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                            break;
                        case NO_NET:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                            break;
                        case SUCCESS:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            break;
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object errorInfo) {
                    getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(errorCode, errorMsg));
                }

            }, mtopModel.getApi(), datingMerge);
        }
    }

    public void setTablItem(String title,TabPagerItem item){
        this.tabItem = item;
        this.title = title;
    }

    /**
     * 格式化loadMore的mtopApi
     *
     * @param api mtopapi @{@link MtopApi}
     */
    protected void formatLoadMoreMtopApi(MtopApi api) {

    }

    protected abstract IDomainModel getDomainModel();

    protected TabPagerItem tabItem;
    protected View rootView;

    public boolean getIsEdit(){
        return isEdit;
    }
    /**
     * Looks up the bus through getDomainModel() on every call, so it always follows whatever model
     * is returned at that moment.
     */
    public EventBus getEventBus() {
        return getDomainModel().getViewModel().getEventBus();
    }
}
