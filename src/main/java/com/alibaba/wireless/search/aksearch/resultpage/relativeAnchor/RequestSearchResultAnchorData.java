/*
 * Builds one asynchronous remote call that fetches a page of related anchors for a search keyword
 * and hands the reply to the caller's listener. The request names a component id and method, and
 * nests the query values in a params map. The result arrives later through the listener, never as
 * a return value.
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.ta.utdid2.device.UTUtdid;

import java.util.HashMap;

public class RequestSearchResultAnchorData {
    /**
     * pageIndex and pageSize go into the params map unchanged, refresh is sent as the requestType
     * value, and the device utdid is read again from the application on each call.
     */
    protected static void sendAnchorDataRequest(String key, int pageIndex, int pageSize, String refresh, NetDataListener netDataListener){

        NetService netService = ServiceManager.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_SESSION = false;
        mtopApi.NEED_ECODE = false;

        mtopApi.put("cid","liveFeedsSearchStreamer:liveFeedsSearchStreamer");
        mtopApi.put("methodName","execute");

        HashMap map = new HashMap();

        map.put("utdid", UTUtdid.instance(AppUtil.getApplication()).getValue());
        map.put("keywords", key);
        map.put("pageIndex",pageIndex);
        map.put("pageSize",pageSize);
        map.put("requestType",refresh);

        mtopApi.put("params",map);

        NetRequest netRequest = new NetRequest(mtopApi,POJOResponse.class);
        netService.asynConnect(netRequest,netDataListener);

    }
}
