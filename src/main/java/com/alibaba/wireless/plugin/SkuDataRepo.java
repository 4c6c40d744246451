package com.alibaba.wireless.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.sku.mtop.QueryOfferSkuInfoRequest;
import com.alibaba.wireless.util.Handler_;

import java.util.Map;

/**
 * Loads an offer's SKU data for the Flutter SKU page when the page holds none; the callback gets
 * the data as JSON, or null when the gateway gives none.
 */
public class SkuDataRepo {

    public interface Callback {
        void onSkuDataArrived(JSONObject data);
    }

    public void fetchSkuData(String offerId, final Callback callback) {
        QueryOfferSkuInfoRequest request = new QueryOfferSkuInfoRequest();
        request.setOfferId(offerId);
        new AliApiProxy().asyncApiCall(request, MtopResponseData.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                Map<String, Object> reply = result != null && "SUCCESS".equals(result.errCode) && result.getData() != null
                        ? ((MtopResponseData) result.getData()).getData() : null;
                final JSONObject data = reply == null ? null : new JSONObject(reply);
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSkuDataArrived(data);
                    }
                });
            }

            @Override
            public void onProgress(String url, int total, int totalBytes) {
            }
        });
    }
}
