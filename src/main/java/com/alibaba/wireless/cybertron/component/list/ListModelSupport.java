/*
 * Loads list-component data through the Mtop network layer, with its own request shape for the
 * "mtop.alibaba.wcs.getPureComponentData" API and the base class's behaviour for every other API.
 * load() builds its request with getNetRequest, attaches a one-shot tracking key taken out of the
 * api map, and connects asynchronously. On success it copies the response model or models into the
 * inherited dataMap, calls updateData, and then reports SUCCESS to the callback. A null result,
 * missing data, or a response that is neither successful nor 304 is reported as NO_DATA, while an
 * API-level failure goes to onError. requestApiData is the synchronous path and can return mock
 * data instead of going to the network.
 */
package com.alibaba.wireless.cybertron.component.list;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.AliSettings;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;

public class ListModelSupport extends MtopModelSupport {

    public ListModelSupport(MtopApi api) {
        super(api);
    }
    
    @Override
    protected NetResult requestApiData(MtopApi api) {
        // Only this API name gets the component request; componentId goes through String.valueOf,
        // so an absent key becomes the text "null" instead of throwing.
        if ("mtop.alibaba.wcs.getPureComponentData".equals(api.API_NAME)) {
            PureComponentDataRequest netRequest = new PureComponentDataRequest();
            netRequest.API_NAME = api.API_NAME;
            netRequest.VERSION = api.VERSION;
            // The gray flag simply follows the SDK debug setting.
            netRequest.isGray = AliSettings.TAO_SDK_DEBUG;
            netRequest.componentId = String.valueOf(api.get("componentId"));
            if (api.get("param") != null) {
                // The param value is sent as a JSON string and is left unset when the map has no
                // "param" entry.
                netRequest.setParam(JSON.toJSONString(api.get("param")));
            }
            NetRequest request = new NetRequest(netRequest, api.responseClass);
            // With MOCK_DATA set, no request is sent and the mock reader's result is returned;
            // otherwise the call blocks in syncConnect. Unlike getNetRequest, this path does not
            // turn on cache-before-network.
            return api.MOCK_DATA ? readMockData(api.API_NAME, api.VERSION, api.responseClass) : netService.syncConnect(request);
        } else {
            return super.requestApiData(api);
        }
    }
    
    @Override
    public void load(final IDataLoadCallback callback) {
        final MtopApi api = getApi();
        String preRequestKey = null;
        // The tracking key is read once and removed from the api map only when it is non-empty, so
        // a later load on the same api sends no key unless one is put back.
        if (api.containsKey("NetRequest-Track-Key")) {
            preRequestKey = (String) api.get("NetRequest-Track-Key");
        }
        if (!TextUtils.isEmpty(preRequestKey)) {
            api.remove("NetRequest-Track-Key");
        }
        NetRequest netRequest = getNetRequest(api);
        // preRequestKey is null when the map had no tracking key.
        netRequest.setRequestTrackKey(preRequestKey);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if (result == null) {
                    callback.onLoadEvent(DataLoadEvent.NO_DATA);
                    return;
                }
                Log.d("ListModelSupport", "onDataArrive: " + System.currentTimeMillis());

                // A 304 response counts as success, like any result whose isSuccess is true.
                if (result.isSuccess() || result.getResponseCode() == 304) {
                    if (result.getData() == null) {
                        callback.onLoadEvent(DataLoadEvent.NO_DATA);
                        return;
                    }
                    // Transport succeeded but the API reported failure, so the error code,
                    // description and raw data go to onError and dataMap is left untouched.
                    if (!result.isApiSuccess()) {
                        callback.onError(result.getErrCode(), result.getErrDescription(), result.getData());
                        return;
                    }

                    // For multiple APIs the data is a Map, and each entry is unwrapped into
                    // dataMap under the same key: the model of an MtopResponseData, or otherwise
                    // the data of a BaseOutDo.
                    if (isMultiApi()) {
                        Map map = (Map) result.getData();
                        for (Object objKey : map.keySet()) {
                            if (map.get(objKey) instanceof MtopResponseData) {
                                dataMap.put(objKey, ((MtopResponseData) map.get(objKey)).getModel());
                            } else {
                                dataMap.put(objKey, ((BaseOutDo) map.get(objKey)).getData());
                            }
                        }
                    } else {
                        // A single API's result is stored under "DEFAULT_DATA_KEY".
                        if (result.getData() instanceof MtopResponseData) {
                            dataMap.put("DEFAULT_DATA_KEY", ((MtopResponseData) result.getData()).getModel());
                        } else {
                            dataMap.put("DEFAULT_DATA_KEY", ((BaseOutDo) result.getData()).getData());
                        }
                    }
                    // updateData runs only after dataMap is filled and before the callback hears
                    // SUCCESS.
                    ListModelSupport.this.updateData();
                    callback.onLoadEvent(DataLoadEvent.SUCCESS);
                } else {
                    callback.onLoadEvent(DataLoadEvent.NO_DATA);
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {
            }
        });
    }

    /**
     * Builds the same component request as requestApiData but enables cache-before-network; any
     * other API is wrapped directly with its response class.
     */
    protected NetRequest getNetRequest(MtopApi api) {
        NetRequest netRequest;
        if ("mtop.alibaba.wcs.getPureComponentData".equals(api.API_NAME)) {
            PureComponentDataRequest netQureRequest = new PureComponentDataRequest();
            netQureRequest.API_NAME = api.API_NAME;
            netQureRequest.VERSION = api.VERSION;
            netQureRequest.isGray = AliSettings.TAO_SDK_DEBUG;
            netQureRequest.componentId = String.valueOf(api.get("componentId"));
            if (api.get("param") != null) {
                netQureRequest.setParam(JSON.toJSONString(api.get("param")));
            }
            netRequest = new NetRequest(netQureRequest, api.responseClass);
            netRequest.setUseCacheBeforeNetRequest(true);
        } else {
            netRequest = new NetRequest(api, api.responseClass);
        }
        return netRequest;
    }
}
