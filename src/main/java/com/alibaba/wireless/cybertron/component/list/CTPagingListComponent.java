/*
 * Loads a component's list data through a list model and supports paged "load more" driven by
 * events on the page's event bus. setRocComponent must run first: it reads the pagingMapping
 * config, creates a Paging object when load more is enabled, registers on the page event bus and
 * seeds the shared page option map. onStartLoadData then calls loadListData, which uses data
 * embedded in the component if there is any and otherwise requests the first page, resetting the
 * page index and offset. A LOAD_MORE drag event merges the Paging object's next-page parameters
 * into that same option map and requests again, appending instead of clearing. After each result,
 * Paging.process decides whether NO_MORE_DATA or EMPTY is posted.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.CybertronConfig;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.component.list.paging.DefaultPagingFactory;
import com.alibaba.wireless.cybertron.component.list.paging.Paging;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.cybertron.utils.MtopApiBuilder;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.roc.component.RocComponent;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class CTPagingListComponent extends CTListComponent {
    //带分页功能的列表组件
    protected EventBus mEventBus;
    //是否支持加载更多
    private boolean mLoadMore = false;
    //翻页模式, 默认分页
    private String mPageMode = "page";
    //触发加载更多的距离
    private int mDistance = 0;
    //增量基点
    private long offset = -1;
    //当前页
    private int currentPage = 1;
    //起始页页码配置, 默认1
    private int mBeginPage = 1;

    //分页数据对象
    protected Paging mPaging;

    //传递至远程接口的参数
    protected Map<String, String> pageOptions;
    //分页配置项
    protected JSONObject mPagingMapping;

    public CTPagingListComponent(Context context) {
        super(context);
    }

    @Override
    public void setData(Object data) {
        // The data replaces what the list shows, and Paging.process gets 1 here as in onLoadData,
        // while appended pages in onLoadMoreData get 0.
        setClearOldComponent(true);
        super.setData(data);
        if (mPaging != null){
            mPaging.process(mData, 1);
            boolean isHaveMore = mPaging.isHaveMore();
            // When no page follows, NO_MORE_DATA is posted if items exist; with zero items
            // onLoadDataEmpty posts EMPTY, which relies on the event bus being non-null as checked
            // here.
            if (!isHaveMore && mEventBus != null){
                if (mPaging.getCurrentItemNum() > 0) {
                    mEventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                }
                else {
                    onLoadDataEmpty();
                }
            }
        }
    }
    //触发页面事件
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event){
        // Only LOAD_MORE is handled, and it is ignored unless the config enabled load more and the
        // Paging object reports another page.
        switch (event.getAction()){
            case LOAD_MORE:
                //加载更多动作
                if (mLoadMore){
                    //支持加载更多
                    if (mPaging != null && mPaging.isHaveMore()){
                        loadMore();
                    }
                }
                break;
        }
    }

    @Override
    public void onStartLoadData() {
        super.onStartLoadData();
        loadListData();
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        // Paging is configured before the option map is seeded, so mLoadMore and mBeginPage
        // written below hold the configured values rather than the field defaults.
        setupPaging();
        setupEventBus();

        // pageOptions is the map held by the page context; the entries written here, in
        // loadListData and in loadMore are what createDomainModel passes to MtopApiBuilder.
        pageOptions = mRocComponent.getComponentContext().getPageContext().getOption();
        if (pageOptions != null){
            pageOptions.put("enable_loadmore", String.valueOf(mLoadMore));
            pageOptions.put("pageIndex", String.valueOf(mBeginPage));
            pageOptions.put("offset", "0");
        }
    }
    //解析分页配置
    private void setupPaging(){
        // Without a pagingMapping object all defaults stay, so mLoadMore is false and no Paging
        // object is created; beginPage replaces the default 1 only when the key exists.
        if (mExtraInfo != null && mExtraInfo.getJSONObject("pagingMapping") != null){
            mPagingMapping = mExtraInfo.getJSONObject("pagingMapping");
            mLoadMore = mPagingMapping.getBooleanValue("loadMore");
            mPageMode = mPagingMapping.getString("pageMode");
            mDistance = mPagingMapping.getIntValue("distance");
            if (mPagingMapping.containsKey("beginPage")){
                mBeginPage = mPagingMapping.getInteger("beginPage");
            }
        }
        // mPaging exists only when load more is enabled; onLoadMoreData uses it without a null
        // check because it is reached only through loadMore, which requires a non-null Paging
        // object.
        if (mLoadMore){
            mPaging = newPaging();
        }
    }
    //获取事件总线
    private void setupEventBus(){
        if (mRocComponent != null && mRocComponent.getComponentContext() != null) {
            mEventBus = mRocComponent.getComponentContext().getPageContext().getEventBus();
            // The isRegistered check stops a second registration if setRocComponent runs again;
            // onDestroy undoes it.
            if (mEventBus != null && !mEventBus.isRegistered(this)) {
                mEventBus.register(this);
            }
        }
    }
    //初始化分页对象, 子类可继承
    protected Paging newPaging(){
        // Subclasses can override this to supply their own Paging implementation.
        return DefaultPagingFactory.create(mPageMode, dataKey, mBeginPage);
    }

    //加载列表数据
    public void loadListData() {
        // Start time for the durations reported to the monitor by each terminal callback below.
        final long lDiff = System.currentTimeMillis();
        if (mRocComponent == null) {
            return;
        }
        // Embedded component data takes priority, and in that case no request is made.
        if (loadListDataFromComponentData()) {
            return;
        }
        // Posts RESET on mBus only when the list already holds components, so a reload starts from
        // a reset refresh state.
        if (mBus != null && mComponents != null && mComponents.size() > 0) {
            mBus.post(new RefreshEvent(RefreshEvent.RESET));
        }
        // Resets paging so a reload starts from the begin page even after load more has advanced
        // pageIndex and offset in the shared map.
        if (pageOptions != null){
            pageOptions.put("pageIndex", String.valueOf(mBeginPage));
            pageOptions.put("offset", "0");
        }
        // getDomainModel builds a new model on every call, so its API carries the option values
        // just written.
        IDomainModel domainModel = getDomainModel();
        if (domainModel instanceof ListModelSupport){
            final ListModelSupport mtopModel = (ListModelSupport)domainModel;
            // Each terminal outcome reports elapsed milliseconds: a load started at 1000 that
            // succeeds at 1350 reports 350 with an empty message.
            domainModel.load(new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent event) {
                    switch (event){
                        case LOADING:
                            onLoading();
                            break;
                        case NO_DATA:
                            onNoData();
                            logNoData();
                            {
                                long lcDiff = System.currentTimeMillis();
                                CybertronConfig.getCybertMonitor().trackListComponentData(getSceneName(), getComponentType(), true, "no data", lcDiff - lDiff);
                            }
                            break;
                        case NO_NET:
                            onNoNet();
                            {
                                long lcDiff = System.currentTimeMillis();
                                CybertronConfig.getCybertMonitor().trackListComponentData(getSceneName(), getComponentType(), true, "no net", lcDiff - lDiff);
                            }
                            break;
                        case SUCCESS:
                            setClearOldComponent(true);
                            // A successful load with null data still goes through onLoadData and
                            // is also logged as a list-data failure.
                            onLoadData(mtopModel.getData());
                            if (mtopModel.getData() == null) {
                                logNoData();
                            }
                            {
                                long lcDiff = System.currentTimeMillis();
                                CybertronConfig.getCybertMonitor().trackListComponentData(getSceneName(), getComponentType(), true, "", lcDiff - lDiff);
                            }
                            break;
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object userData) {
                    // Errors are shown to the page the same way as an empty result.
                    onNoData();
                    {
                        long lcDiff = System.currentTimeMillis();
                        CybertronConfig.getCybertMonitor().trackListComponentData(getSceneName(), getComponentType(), true, "onError", lcDiff - lDiff);
                    }
                }
            });
        }
    }
    //从组件自带的数据加载
    private boolean loadListDataFromComponentData() {
        // Returns true only when the component's data string parses to a non-empty
        // ListComponentData; otherwise the caller makes a network request.
        if (mRocComponent != null
                && mRocComponent.getComponentDO() != null
                && !TextUtils.isEmpty(mRocComponent.getComponentDO().getComponentData())) {
            ListComponentData data = JSON.parseObject(mRocComponent.getComponentDO().getComponentData(), ListComponentData.class);
            if (data != null && !data.isEmpty()) {
                setClearOldComponent(true);
                onLoadData(data);
                return true;
            }
        }
        return false;
    }
    //加载更多
    private void loadMore() {
        // Next-page values overwrite matching keys in the shared map, such as pageIndex, before
        // getDomainModel builds the request from it.
        pageOptions.putAll(mPaging.getNextPageParam());
        BaseModelSupport domainModel = getDomainModel();
        if (domainModel instanceof ListModelSupport){
            final ListModelSupport mtopModel = (ListModelSupport)domainModel;
            // NO_DATA, NO_NET and errors all post the same action through onNoMoreData, while
            // SUCCESS appends the page by not clearing old components.
            mtopModel.load(new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent event) {
                    switch (event){
                        case NO_DATA:
                        case NO_NET:
                            onNoMoreData();
                            break;
                        case SUCCESS:
                            setClearOldComponent(false);
                            onLoadMoreData(mtopModel.getData());
                            break;
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Object userData) {
                    onNoMoreData();
                }
            }, mtopModel.getApi());
        }
    }

    @Override
    public BaseModelSupport getDomainModel() {
        // The new model is also stored in domainModel, which logNoData reads to find the API name.
        domainModel = createDomainModel();
        return domainModel;
    }

    @Override
    public BaseModelSupport createDomainModel() {
        MtopApi api = MtopApiBuilder.build(JSONObject.parseObject(mRocComponent.getDataBinding()), pageOptions);
        // The tracking key is copied into the API only when the page options contain it.
        if (pageOptions != null && pageOptions.containsKey("NetRequest-Track-Key")) {
            api.put("NetRequest-Track-Key", pageOptions.get("NetRequest-Track-Key"));
        }
        // Responses for both first and later pages are parsed as ListResponseData.
        api.responseClass = ListResponseData.class;
        return new ListModelSupport(api);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEventBus != null && mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }

    protected void onLoading(){
        if (mEventBus != null){
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    protected void onNoData(){
        if (mEventBus != null){
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
    }

    /**
     * Posts the same ON_DATA_LOAD action as onNoNet and onLoadData.
     */
    protected void onNoMoreData(){
        if (mEventBus != null){
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    /**
     * 打印错误日志
     */
    protected void logNoData(){
        // apiName stays empty when the current model is not a ListModelSupport or has no API; it
        // is sent with the CT_LIST_DATA_FAIL code.
        MtopApi api = null;
        String apiName = "";
        if (domainModel instanceof ListModelSupport){
            api = ((ListModelSupport)domainModel).getApi();
            if (api != null){
                apiName = api.API_NAME;
            }
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("apiName", apiName);
        CTRemoteLog.remoteLoge(getSceneName(), CTErrorCode.CT_LIST_DATA_FAIL.getErrorCode(),
                CTErrorCode.CT_LIST_DATA_FAIL.getErrorMsg(), params);
    }

    protected void onNoNet(){
        if (mEventBus != null){
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    protected void onLoadData(Object data){
        onLoadData(data, false);
    }

    protected void onLoadData(Object data, boolean clearOldData) {
        // ON_DATA_LOAD is posted and paging updated before the parent receives the data; unlike
        // setData, zero items here post nothing instead of EMPTY.
        if (mEventBus != null) {
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
        if (mPaging != null) {
            mPaging.process(data, 1);
            boolean isHaveMore = mPaging.isHaveMore();
            if (!isHaveMore && mEventBus != null && mPaging.getCurrentItemNum() > 0) {
                mEventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            }
        }
        super.setData(data);
    }

    protected void onLoadDataEmpty(){
        mEventBus.post(new RefreshEvent(RefreshEvent.EMPTY));
    }

    protected void onLoadMoreData(Object data){
        if (mEventBus != null){
            mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
        }
        // Here NO_MORE_DATA is posted whenever no page follows, whatever the item count.
        mPaging.process(data, 0);
        boolean isHaveMore = mPaging.isHaveMore();
        if (!isHaveMore){
            if (mEventBus != null){
                mEventBus.post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            }
        }
        super.setData(data);
    }

    @Override
    public boolean autoLoadData() {
        return false;
    }
}
