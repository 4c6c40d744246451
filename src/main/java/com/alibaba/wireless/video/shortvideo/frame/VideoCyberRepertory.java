/*
 * Supplies the layout protocol for the video frame, cache first. A layout cached under the
 * request's scene name is parsed and handed to the listener at once, while the same request is
 * sent in the background to refresh the cache for the next load. Without a usable cached layout it
 * falls back to the inherited network fetch.
 */
package com.alibaba.wireless.video.shortvideo.frame;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.container.cache.cybert.CyberCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolMtopRequest;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.ToastUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VideoCyberRepertory extends LayoutProtocolRepertory {

    @Override
    public void submitRequest(ILayoutProtocolListener iLayoutProtocolListener){
        listener = iLayoutProtocolListener;
        // The request data must be a LayoutProtocolMtopRequest, because its scene name is the
        // cache key.
        IMTOPDataObject mtopRequest = getMtopRequestData();
        final NetRequest request = new NetRequest(mtopRequest, LayoutProtocolResponse.class);
        String sceneName = ((LayoutProtocolMtopRequest) mtopRequest).getSceneName();
        String cyberLayout = CyberCache.getInstance().getCyberLayout(sceneName);
        if (!TextUtils.isEmpty(cyberLayout)) {
            LayoutProtocolDO layoutProtocolDO = JSON.parseObject(cyberLayout, LayoutProtocolDO.class);
            // A cached string that parses to null, or a missing listener, falls through to the
            // network path as if nothing were cached.
            if (listener != null && layoutProtocolDO != null) {
                listener.onRequestSuccess(layoutProtocolDO);
                // The refresh only writes to the cache. The listener has already been served and
                // is not called again, so a newer layout is only seen on a later load.
                updateCyberLayoutCache(sceneName, request);
                Log.d("ShortVideoPerf", "submitRequest: hit cache!");
                // The toast appears only in debug builds.
                if (Global.isDebug()) {
                    ToastUtil.showToast("cyber layout hit cache!");
                }
                return;
            }
        }
        getDataFromNet(request);
    }

    /**
     * 根据scene name更新CyberLayoutCache
     * @param request
     */
    private void updateCyberLayoutCache(final String sceneName, NetRequest request) {
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // A failed call or an empty payload leaves the cached layout as it was. Only a
                // non-null payload is serialized back to JSON and stored.
                if (netResult != null) {
                    if (netResult.isApiSuccess() && netResult.getData() != null) {
                        LayoutProtocolResponse response = (LayoutProtocolResponse) netResult.getData();
                        if (response.getData() != null) {
                            CyberCache.getInstance().updateCyberLayout(sceneName,
                                    JSON.toJSONString(response.getData()));
                        }
                    }
                }
            }

            @Override
            public void onProgress(String url, int progress, int total) {
            }
        });
    }

}
