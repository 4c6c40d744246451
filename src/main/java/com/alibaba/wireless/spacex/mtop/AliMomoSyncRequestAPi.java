/*
 * Builds mtop request objects for the config list and draft config APIs and sends each one through
 * NetService's syncConnect. The NetResult is handed back unchanged, with no checks made here.
 */
package com.alibaba.wireless.spacex.mtop;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.net.IObjectNoProguard;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.mtop.config.ConfigListRequest;
import com.alibaba.wireless.spacex.mtop.config.ConfigListResponse;

public class AliMomoSyncRequestAPi {

    private static final String TAG = "spacex.SyncRequest";

    /**
     * Fills one page of a ConfigListRequest; mapTimeStamp goes into the max timestamp field, the
     * app name comes from SpacexConfig, and the client type is fixed to ANDROID.
     */
    public static NetResult requestGetBatchgetBizModelList(long page,long pageSize,String onlineGroupMap,String grayGroupMap,long mapTimeStamp){
        ConfigListRequest request = new ConfigListRequest();
        request.setPage(page);
        request.setPageSize(pageSize);
        request.setOnlineGroupMap(onlineGroupMap);
        request.setGrayGroupMaps(grayGroupMap);
        request.setMaxTimeStamp(mapTimeStamp);
        request.setAppName(SpacexConfig.getAppName());
        request.setClientType("ANDROID");

        return syncRequestConfig(request);
    }
    /**
     * Unlike the list call, here the caller supplies the app name.
     */
    public static NetResult requestGetDraftConfigData(String bizGroup,String dataKey,String appName){
        QRCodeGetDraftConfigDataRequest request = new QRCodeGetDraftConfigDataRequest();
        request.setBizGroup(bizGroup);
        request.setDataKey(dataKey);
        request.setAppName(appName);
        return syncRequestConfig(request);
    }

    private static NetResult syncRequestConfig(IObjectNoProguard request){
        // Both request kinds are decoded against ConfigListResponse, including the draft config
        // call.
        NetRequest netRequest = new NetRequest(request,ConfigListResponse.class);

        NetResult netResult = ServiceManager.get(NetService.class)
                .syncConnect(netRequest);
        return netResult;
    }


}
