/*
 * Sends an add-to-cart request from a builder, a CartsData or a ready parameter string. Each
 * overload converts its input and passes it on to the next, ending in one cached async API call.
 * Its outcome is posted through Handler_ to an optional DataFetchCallBack.
 */
package com.alibaba.wireless.detail.netdata.cartdata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.offerdatanet.DataFetchCallBack;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;

public class CartNetWorkAPI {
    private CartNetWorkAPI() {
        // Static-only helper; the throw also blocks instantiation through reflection.
        throw new UnsupportedOperationException("Can not inistial a object.");
    }

    public static void addChart(CartDataBuilder builder, DataFetchCallBack<AddCartResponseData> cal) {
        addChart(builder.build(), cal);
    }

    public static void addChart(CartsData cartsData, DataFetchCallBack<AddCartResponseData> cal) {
        // The company list is serialized first and the resulting string is stored as the dataJson
        // value. The final parameter therefore holds JSON inside a JSON string, e.g.
        // {"dataJson":"[{...}]"}.
        String json = JSON.toJSONString(cartsData.getDataJson());
        JSONObject object = new JSONObject();
        object.put("dataJson", json);
        addChart(JSON.toJSONString(object), cal);
    }

    public static void addChart(String param, final DataFetchCallBack<AddCartResponseData> cal) {
        AddCartRequest request = new AddCartRequest();
        request.params = param;
        AliApiProxy aliApiProxy = new AliApiProxy();
        aliApiProxy.asyncApiCacheCall(request, AddCartResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                Handler_ handler_ = Handler_.getInstance();
                // Any errCode other than SUCCESS becomes onFail with no detail.
                if (!"SUCCESS".equals(netResult.errCode)) {
                    if (cal != null) {
                        handler_.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail();
                            }
                        });
                    }
                } else {
                    // A SUCCESS result with no data posts nothing, so the callback never runs in
                    // that case.
                    if (netResult.getData() != null) {
                        final AddCartResponse response = (AddCartResponse) netResult.getData();
                        if (response == null || response.getData() == null) {
                            if (cal != null) {
                                handler_.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cal.onFail();
                                    }
                                });

                            }
                        } else {
                            // cal may be null; each branch checks it before posting.
                            if (cal != null) {
                                handler_.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success passes the inner AddCartResponseData, not the
                                        // response wrapper.
                                        cal.onSucess(response.getData());
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }
}
