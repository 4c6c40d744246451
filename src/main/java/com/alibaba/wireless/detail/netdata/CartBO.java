/*
 * Sends an add-to-cart request built from a CartDataBuilder and reports the result to a
 * ResponseCallback. addCart encodes the builder's data JSON into the request params and starts an
 * asynchronous call through the inherited proxy, with one extra header. When the answer arrives it
 * posts onDone or onFail through the inherited handler. The session hooks work with saved state:
 * success replays addCart with the saved builder and callback, while cancel and failured report
 * fixed negative codes to the saved callback and then clear it.
 */
package com.alibaba.wireless.detail.netdata;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.cartdata.AddCartRequest;
import com.alibaba.wireless.detail.netdata.cartdata.AddCartResponse;
import com.alibaba.wireless.detail.netdata.cartdata.AddCartResponseData;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import java.util.HashMap;

public class CartBO extends SessionBO{


    private final boolean checkSession;
    /**
     * One request object is reused, so every addCart call overwrites its params.
     */
    private final AddCartRequest req ;

    public CartBO(boolean checkSession){
        this.checkSession = checkSession;
        req = new AddCartRequest();
    }

    /**
     * Saved builder and callback for success() to replay; the response listener clears both before
     * it reports.
     */
    private CartDataBuilder tempBuilder;
    private ResponseCallback<CartBO> tempCal;

    /**
     * Returns without sending anything when the builder or callback is null. Failure codes: -1
     * when the server answered with a missing or unsuccessful body, -4 when errCode is not
     * "SUCCESS".
     */
    public void addCart(final CartDataBuilder buider, final String cartChannel, @Nullable final ResponseCallback<CartBO> cal){
        if(buider == null || cal == null){
            return;
        }
        String json = buider.build().getDataJson();
        // JSON.toJSONString on a String produces a quoted, escaped JSON string literal, so {"a":1}
        // becomes "{\"a\":1}". It is then escaped again when params is serialized.
        String dataJsonStr = JSON.toJSONString(json);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dataJson", dataJsonStr);
        // cartType is sent only for a non-empty channel, and success() passes null, so a replay
        // never carries one.
        if(!TextUtils.isEmpty(cartChannel)){
            jsonObject.put("cartType", cartChannel);
        }
        req.params = JSON.toJSONString(jsonObject);
        HashMap<String, String> extHeader = new HashMap<String, String>();
        extHeader.put("RequestMethod","true");
        proxy.asyncApiCall(req, AddCartResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                tempBuilder = null;
                tempCal = null;
                if(cal==null){
                    return;
                }
                if("SUCCESS".equals(result.errCode)){
                    AddCartResponse addCartResponse = (AddCartResponse) result.getData();
                    AddCartResponseData response = addCartResponse != null ? addCartResponse.getData() : null;
                    if (addCartResponse == null || response==null || !response.isSuccess()) {
                        // Uses the first error's msg, or null when the response or its error list
                        // is absent or empty.
                        final String msgf = response!=null?(response.getErrors()!=null&&response.getErrors().size()>0?response.getErrors().get(0).getMsg():null):null;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(CartBO.this, -1, msgf);
                            }
                        });
                    } else {
                        handler.post(new Runnable(){
                            @Override
                            public void run(){
                                cal.onDone(CartBO.this);
                            }
                        });
                    }
                }else{
                    handler.post(new Runnable(){
                        @Override
                        public void run() {
                            cal.onFail(CartBO.this, -4, null);
                        }
                    });
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        }, extHeader);
    }

    public void success() {
        // If either saved field is null, addCart returns at once and no request goes out.
        addCart(tempBuilder, null, tempCal);
    }

    public void cancel(){
        super.cancel();
        // Clearing the callback right after notifying it means each saved callback hears this
        // outcome once.
        if(tempCal!=null){
            tempCal.onFail(this, -2, null);
            tempCal = null;
        }
    }

    public void failured(){
        super.failured();
        if(tempCal!=null){
            tempCal.onFail(this, -3, null);
            tempCal = null;
        }
    }

    public boolean isOnlyCallback(){
        return true;
    }
}
