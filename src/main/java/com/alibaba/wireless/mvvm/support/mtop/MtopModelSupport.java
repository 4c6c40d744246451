package com.alibaba.wireless.mvvm.support.mtop;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * A domain model whose data is the answer of one gateway API (read from mock data when the API is
 * marked so). The answer goes into dataMap under DEFAULT_DATA_KEY and from there, through
 * transferData, to the view model; a further page is merged by mergePage or the given merger.
 */
public class MtopModelSupport extends MockModelSupport implements IMtopModel {
    public static final String DEFAULT_DATA_KEY = "DEFAULT_DATA_KEY";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected NetService netService = ServiceManager.get(NetService.class);
    protected Map dataMap = new HashMap();
    private final MtopApi api;
    private final List<MtopApi> moreApis = new ArrayList<MtopApi>();

    public MtopModelSupport(MtopApi api) {
        this.api = api;
    }

    /**
     * Adds an API that each load asks along with the model's own; its answer goes into dataMap
     * under that API's RESPONSE_DATA_KEY, and the model's data becomes the whole map.
     */
    public void setApi(MtopApi moreApi) {
        moreApis.add(moreApi);
    }

    @Override
    public MtopApi getApi() {
        return api;
    }

    protected boolean isMultiApi() {
        return !moreApis.isEmpty();
    }

    protected NetResult requestApiData(MtopApi api) {
        if (api.MOCK_DATA) {
            return readMockData(api.API_NAME, api.VERSION, api.responseClass);
        }
        return netService.syncConnect(new NetRequest(api, api.responseClass));
    }

    /**
     * Moves the loaded answers into the model's data.
     */
    protected void updateData() {
        setData(isMultiApi() ? dataMap : dataMap.get(DEFAULT_DATA_KEY));
    }

    @Override
    public void load(final IDataLoadCallback callback) {
        callback.onLoadEvent(DataLoadEvent.LOADING);
        request(callback, api, null);
    }

    /**
     * Loads through the given API (such as the next page's) instead of the model's own.
     */
    public void load(IDataLoadCallback callback, MtopApi api) {
        callback.onLoadEvent(DataLoadEvent.LOADING);
        request(callback, api, null);
    }

    @Override
    public void loadMore(IDataLoadCallback callback, MtopApi api, IDataMerge dataMerge) {
        request(callback, api == null ? this.api : api, dataMerge == null ? new IDataMerge() {
            @Override
            public void merge(Object oldData, Object newData) {
                mergePage(oldData, newData);
            }
        } : dataMerge);
    }

    /**
     * Merges a further page into the data so far; by default the new page replaces it.
     */
    public void mergePage(Object destData, Object moreData) {
        dataMap.put(DEFAULT_DATA_KEY, moreData);
    }

    private void request(final IDataLoadCallback callback, final MtopApi api, final IDataMerge merge) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                final NetResult result = requestApiData(api);
                final Map<String, Object> more = new HashMap<String, Object>();
                if (merge == null) {
                    for (MtopApi moreApi : moreApis) {
                        NetResult moreResult = requestApiData(moreApi);
                        if (moreResult != null && moreResult.isSuccess() && moreResult.getData() != null) {
                            more.put(moreApi.RESPONSE_DATA_KEY, modelOf(moreResult));
                        }
                    }
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        dataMap.putAll(more);
                        deliver(callback, result, merge);
                    }
                });
            }
        });
    }

    private void deliver(IDataLoadCallback callback, NetResult result, IDataMerge merge) {
        if (result == null) {
            callback.onLoadEvent(DataLoadEvent.NO_DATA);
            return;
        }
        if (!result.isSuccess()) {
            callback.onError(result.getErrCode(), result.getErrDescription(), null);
            return;
        }
        if (result.getData() == null) {
            callback.onLoadEvent(DataLoadEvent.NO_DATA);
            return;
        }
        if (!result.isApiSuccess()) {
            callback.onError(result.getErrCode(), result.getErrDescription(), result.getData());
            return;
        }
        Object model = modelOf(result);
        if (model == null) {
            callback.onLoadEvent(DataLoadEvent.NO_DATA);
            return;
        }
        Object old = dataMap.get(DEFAULT_DATA_KEY);
        if (merge != null && old != null) {
            merge.merge(old, model);
        } else {
            dataMap.put(DEFAULT_DATA_KEY, model);
        }
        updateData();
        callback.onLoadEvent(DataLoadEvent.SUCCESS);
    }

    private static Object modelOf(NetResult result) {
        return result.getData() instanceof MtopResponseData
                ? ((MtopResponseData) result.getData()).getModel()
                : ((BaseOutDo) result.getData()).getData();
    }
}
