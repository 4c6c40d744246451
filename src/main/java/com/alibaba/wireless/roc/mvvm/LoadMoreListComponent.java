/*
 * Adds paged loading on top of BaseListComponent: loadData(boolean) asks for page 1 through the
 * domain model, and loadMore requests the next page from the Mtop model, merging it through
 * mergeData. Load callbacks post CommonAssembleEvent states to the view model's bus and to the
 * outer bus given to setEventBus, and set clearOldComponent so rows are replaced after a fresh
 * load and appended after a load-more. A LOAD_MORE DragToRefreshFeatureEvent on the outer bus
 * triggers loadMore, and currentPage counts the last requested page.
 */
package com.alibaba.wireless.roc.mvvm;

import android.content.Context;

import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.data.ComponentData;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 基础列表组件（支持数据合并）
 */
public class LoadMoreListComponent<T extends ComponentData, D extends ComponentData> extends BaseListComponent<T, D>
        implements ILoadMoreListComponent {

    // 我们的最终目的是处理我们组件的事件
    protected EventBus mEventBus;

    // 当前页数
    protected int currentPage = 1;

    protected boolean mNoMoreData = false;
    /**
     * Set by initView; until then onDataLoaded does not start a load.
     */
    protected boolean mNeedLoadData = false;

    public LoadMoreListComponent(Context context) {
        super(context);
    }

    @Override
    public void setEventBus(EventBus eventBus) {
        // Setting the same bus again does nothing; a previous bus is unregistered so events arrive
        // from one bus only.
        if (mEventBus == eventBus) {
            return;
        }

        if (mEventBus != null) {
            mEventBus.unregister(this);
        }

        mEventBus = eventBus;
        mEventBus.register(this);
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        if (mNeedLoadData) { // 已设置了外部依赖，说明已经时可以加载数据的了
            loadData(false);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Enables later loads from onDataLoaded and starts the first load without a loading
        // indicator.
        mNeedLoadData = true;
        loadData(false);
    }

    public void loadData(boolean showLoading) {
        IDomainModel domainModel = getDomainModel();
        // On Mtop models each fresh load asks for page 1; currentPage itself goes back to 1 only
        // through resetData after a successful load.
        if (domainModel instanceof IMtopModel) {
            MtopApi loadApi = ((IMtopModel) domainModel).getApi();
            loadApi.put("page", "1");
        }

        domainModel.load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent event) {
                EventBus viewModelEventBus = getDomainModel().getViewModel().getEventBus();
                switch (event) {
                    case LOADING:
                        // The indicator is shown only on request, but onLoading always runs.
                        if (showLoading) {
                            viewModelEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        }
                        LoadMoreListComponent.this.onLoading();
                        break;
                    case NO_DATA:
                        viewModelEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                        LoadMoreListComponent.this.onNoData();
                        break;
                    case NO_NET:
                        viewModelEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                        LoadMoreListComponent.this.onNoNet();
                        break;
                    case SUCCESS:
                        // A fresh load makes the next row build a replace.
                        LoadMoreListComponent.this.setClearOldComponent(true);
                        viewModelEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                        LoadMoreListComponent.this.onLoadData();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String errorCode, String error, Object data) {
                // Errors go only to the view model bus; currentPage and the outer bus are
                // untouched.
                getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(errorCode, error));
            }
        });
    }

    protected void loadMore() {
        // Load-more is ignored until the model holds data from a first load.
        if (domainModel != null && domainModel.getData() != null) {
            loadMore(new IDataMerge() {
                @Override
                public void merge(Object source, Object target) {
                    mergeData(source, target);
                }
            });
        }
    }

    protected void loadMore(IDataMerge dataMerge) {
        IDomainModel domainModel = getDomainModel();
        // Only Mtop-backed models page; for any other model loadMore does nothing.
        if (domainModel instanceof IMtopModel) {
            IMtopModel mtopModel = (IMtopModel) domainModel;
            MtopApi loadMoreApi = mtopModel.getApi();
            // Advances currentPage before the request, e.g. from 1 to 2, and writes page=2.
            formatLoadMoreMtopApi(loadMoreApi);
            mtopModel.loadMore(new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent event) {
                    final EventBus viewModelEventBus = getDomainModel().getViewModel().getEventBus();
                    switch (event) {
                        case NO_DATA:
                            viewModelEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                            LoadMoreListComponent.this.onNoData();
                            break;
                        case NO_NET:
                            viewModelEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                            // A network failure rolls the page back so the next attempt asks for
                            // the same page, e.g. a failed page 3 returns currentPage to 2;
                            // NO_DATA keeps the advanced page.
                            currentPage -= 1;
                            LoadMoreListComponent.this.onNoNet();
                            break;
                        case SUCCESS:
                            // A load-more makes the next row build an append.
                            setClearOldComponent(false);
                            viewModelEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            LoadMoreListComponent.this.onLoadMoreData();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onError(String errorCode, String error, Object data) {
                    getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(errorCode, error));
                }
            }, mtopModel.getApi(), dataMerge);
        }
    }

    protected void formatLoadMoreMtopApi(MtopApi loadMoreMtopApi) {
        // 子类可以覆写
        currentPage += 1;
        loadMoreMtopApi.put("page", currentPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the outer bus so a destroyed component receives no drag events.
        if (mEventBus != null) {
            mEventBus.unregister(this);
        }
    }

    /**
     * 处理下拉上拉事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        // Only LOAD_MORE is acted on; other actions are ignored.
        switch (event.getAction()) {
            case LOAD_MORE:
                loadMore();
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks go through this getter, which creates the model on demand.
     */
    @Override
    public BaseModelSupport getDomainModel() {
        if (domainModel == null) {
            domainModel = createDomainModel();
        }
        return domainModel;
    }

    /**
     * onNoData and onNoNet report ON_DATA_LOAD on the outer bus as well, so listeners there see
     * the load end whatever its outcome.
     */
    protected void onNoData() {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    protected void onNoNet() {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    protected void onLoadData() {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
        // 原数据处理
        resetData();
    }

    protected void onLoadMoreData() {
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
        }
    }

    /**
     * Called from the IDataMerge built in loadMore(); this default performs no merge.
     */
    public void mergeData(Object target, Object source) {

    }


    protected void onLoading() {
    }

    @Override
    public void resetData() {
        super.resetData();
        // Reached after each successful fresh load through onLoadData, returning the page counter
        // to 1.
        currentPage = 1;
    }
}
