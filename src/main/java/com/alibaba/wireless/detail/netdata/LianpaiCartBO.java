/*
 * A variant of CartBO's add-to-cart flow that uses AddLianpaiCartRequest and
 * LianpaiAddCartResponse. It redeclares checkSession, req, tempBuilder and tempCal, which hide
 * CartBO's private fields of the same names. It overrides addCart, success, cancel and failured to
 * work on its own copies. The request carries the string-encoded data JSON in its dataJson field.
 * Success is judged by the response's defaultModel instead of an isSuccess flag. Failure codes
 * match CartBO: -1, -2, -3 and -4.
 */
package com.alibaba.wireless.detail.netdata;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.cartdata.AddLianpaiCartRequest;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.detail.netdata.cartdata.LianpaiAddCartResponse;
import com.alibaba.wireless.detail.netdata.cartdata.LianpaiAddCartResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import java.util.HashMap;

public class LianpaiCartBO extends CartBO{

    private final boolean checkSession;
    /**
     * Reused across calls, so each addCart overwrites dataJson.
     */
    private final AddLianpaiCartRequest req ;

    public LianpaiCartBO(boolean checkSession){
        super(checkSession);
        this.checkSession = checkSession;
        req = new AddLianpaiCartRequest();
    }

    private CartDataBuilder tempBuilder;
    private ResponseCallback<CartBO> tempCal;

    public void addCart(final CartDataBuilder buider, final String cartChannel, @Nullable final ResponseCallback<CartBO> cal){
        // Returns without sending anything when the builder or callback is null.
        if(buider == null || cal == null){
            return;
        }
        String json = buider.build().getDataJson();
        // As in CartBO, the builder's JSON is re-encoded as a JSON string literal, so {"a":1}
        // becomes "{\"a\":1}" including the outer quotes.
        String dataJsonStr = JSON.toJSONString(json);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dataJson", dataJsonStr);
        if(!TextUtils.isEmpty(cartChannel)){
            jsonObject.put("cartType", cartChannel);
        }
        req.dataJson =dataJsonStr;
        HashMap<String, String> extHeader = new HashMap<String, String>();
        extHeader.put("RequestMethod","true");
        proxy.asyncApiCall(req, LianpaiAddCartResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // Cleared before reporting, so a later success() finds nothing to replay and sends
                // nothing.
                tempBuilder = null;
                tempCal = null;
                if(cal==null){
                    return;
                }
                if("SUCCESS".equals(result.errCode)){
                    LianpaiAddCartResponse addCartResponse = (LianpaiAddCartResponse) result.getData();
                    LianpaiAddCartResponseData response = addCartResponse != null ? addCartResponse.getData() : null;
                    // Fails only when the body is missing or defaultModel equals the string
                    // "false". Any other value, including null, calls onDone.
                    if (addCartResponse == null || response==null || "false".equals(response.getDefaultModel())) {
                        // Uses the server's error message, or an empty string when the response
                        // data is missing.
                        final String msgf = response!=null?response.getErrorMessage():"";
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(LianpaiCartBO.this, -1, msgf);
                            }
                        });
                    } else {
                        handler.post(new Runnable(){
                            @Override
                            public void run(){
                                cal.onDone(LianpaiCartBO.this);
                            }
                        });
                    }
                }else{
                    // Any errCode other than "SUCCESS" is reported as -4 with no message.
                    handler.post(new Runnable(){
                        @Override
                        public void run() {
                            cal.onFail(LianpaiCartBO.this, -4, null);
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
        // Replays with this class's own saved fields; if either is null, addCart returns at once.
        addCart(tempBuilder, null, tempCal);
    }

    public void cancel(){
        // super.cancel first runs CartBO's handling, which reports -2 to CartBO's own hidden
        // callback if set. Then this class reports -2 to its own.
        super.cancel();
        if(tempCal!=null){
            tempCal.onFail(this, -2, null);
            tempCal = null;
        }
    }

    public void failured(){
        // Same order as cancel, with -3: CartBO's hidden callback first, then this class's.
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
