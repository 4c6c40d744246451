/*
 * Handles payment actions that a WindVane web page calls through the JS bridge. It parses the JSON
 * params and picks a branch by action name: order payment and account authorization go through
 * PayManager, withholding signing goes through an activity intent, and every other action starts a
 * password check through WindvanePayManager. Results go back to the page through the
 * WVCallBackContext. Payment and auth listeners capture that context directly, but the password
 * check answers through IPayHandler.callbackCheckPWDJS, which has no context argument and so reads
 * the stored field.
 */
package com.alibaba.wireless.windvane.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.AuthListener;
import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.support.PayManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.windvane.AliWvJSNativeResult;
import com.alibaba.wireless.windvane.core.AliWvContext;
import com.alibaba.wireless.windvane.support.IPayHandler;
import com.alibaba.wireless.windvane.support.WindvanePayManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AliPayHandler extends BaseAliWvApiPlugin implements IPayHandler {
    /**
     * Holds the context of the latest execute call that passed the base check, so a newer call
     * replaces where a pending password-check result is delivered.
     */
    private WVCallBackContext mwvCallBackContext;

    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        // The base plugin decides first whether the call proceeds; on false no field is touched
        // and nothing is dispatched.
        if (!super.execute(action, params, wvCallBackContext)) {
            return false;
        }

        // Stored before dispatch because callbackCheckPWDJS can only reach the page through this
        // field.
        mwvCallBackContext=wvCallBackContext;

        //订单支付
        if ("tradePay".equals(action)) {
            JSONObject jsonObject = JSON.parseObject(params);
            String orderInfo = jsonObject.getString("orderStr");
            // An empty or absent orderStr starts nothing, yet execute still returns true, so the
            // page gets no callback.
            if (!TextUtils.isEmpty(orderInfo)) {
                // Both outcomes go through callbackPayOrderJS, so the page tells them apart only
                // by resultStatus, memo and result.
                PayManager.getInstance().payOrder(mContext, orderInfo, new PayListener() {
                    @Override
                    public void onPaySuccess(Context context, String resultStatus, String memo, String result) {
                        callbackPayOrderJS(resultStatus, memo, result, wvCallBackContext);
                    }

                    @Override
                    public void onPayFailed(Context context, String resultStatus, String memo, String result) {
                        callbackPayOrderJS(resultStatus, memo, result, wvCallBackContext);
                    }
                });
            }
        }//AlipayAccount 账号授权
        else if ("authAccount".equals(action)) {
            // A new random request id is made for every authorization call.
            final String requestId = UUID.randomUUID().toString();
            PayManager.getInstance().authAlipayAccount(mContext, requestId, "yun", new AlipayUserIdListener() {
                @Override
                public void onSuccess(String userId) {
                    // The user-id listener reports true with the id, or false with a null id.
                    callbackAuthAccountJS(true, userId, wvCallBackContext);
                }

                @Override
                public void onFailed() {
                    callbackAuthAccountJS(false, null, wvCallBackContext);
                }
            }, new AuthListener() {
                @Override
                public void onAuthSuccess(Context context, String resultStatus, String memo, String result) {

                }

                @Override
                public void onAuthFailed(Context context, String resultStatus, String memo, String result) {
                    // An authorization failure also reports false with a null user id.
                    callbackAuthAccountJS(false, null, wvCallBackContext);
                }
            });
        }//支付密码
        else if ("checkPassword".equals(action)) {
        } else if ("withholdingSign".equals(action)) {
            JSONObject jsonObject = JSON.parseObject(params);
            String bizType = jsonObject.getString("bizType");
            String data = jsonObject.getString("data");
            // Returning false tells the bridge the call failed, and no callback is sent; the toast
            // appears only in debug builds.
            if (TextUtils.isEmpty(bizType) || TextUtils.isEmpty(data)) {
                if (Global.isDebug()) {
                    ToastUtil.showToastWithIcon("bizType or data 为空", 2);
                }
                return false;
            }
            AliWvContext aliWvContext = AliWvAppMgr.getInstance().getAliWvContext();
            if (aliWvContext == null) {
                if (Global.isDebug()) {
                    ToastUtil.showToastWithIcon("AliWvContext 为空", 2);
                }
                return false;
            }
            // setPackage limits the intent to this app's own package, so only an activity inside
            // this app can answer this action.
            Intent intent = new Intent("com.alipay.mobilepay.android");
            intent.putExtra("bizType", bizType);
            intent.putExtra("data", data);
            intent.setPackage(AppUtil.getPackageName());
            // The listener checks the same request code, 10001, and ignores any result that has a
            // different code or no intent.
            aliWvContext.startActivityForResult(intent, 10001, new AliWvContext.OnActivityResultListener() {
                @Override
                public void onResult(int i, int i1, Intent intent) {
                    if (i != 10001 || intent == null) {
                        return;
                    }
                    if (Global.isDebug()) {
                        Log.e("wuyoupay sign resutlt", JSON.toJSONString(intent));
                    }
                    String errorCode = intent.getStringExtra("errorCode");
                    // A callback is sent only for an errorCode made of digits; a missing or
                    // non-numeric code leaves the page without any answer.
                    if (!TextUtils.isEmpty(errorCode) && TextUtils.isDigitsOnly(errorCode)) {
                        Map<String, Object> paramMap = new HashMap<String, Object>();
                        paramMap.put("errorCode", errorCode);
                        // For example, errorCode "0" gives success "true", and "4000" gives
                        // "false"; the raw code and the "result" extra are passed along unchanged.
                        paramMap.put("success", Integer.valueOf(errorCode) == 0 ? "true" : "false");
                        paramMap.put("data", intent.getStringExtra("result"));
                        AliWvJSNativeResult nativeResult = new AliWvJSNativeResult();
                        nativeResult.setSuccess(true);
                        nativeResult.data = paramMap;
                        if(wvCallBackContext==null)
                            return;
                        JSAPIUtil.callbackSucess(wvCallBackContext,paramMap);
                    }
                }
            });
        }else {

            // This catch-all branch gets every action not matched above, including unknown names,
            // but acts only when mContext is an Activity; otherwise it returns true and starts
            // nothing.
            if (mContext instanceof Activity) {

                JSONObject jsonObject = JSON.parseObject(params);
                String bizNo = jsonObject.getString("orderId");
                String bizType = jsonObject.getString("sceneType");
                String tip = jsonObject.getString("tip");
                String requestId = UUID.randomUUID().toString();

                // This handler is passed in as the IPayHandler, so the outcome comes back through
                // callbackCheckPWDJS.
                WindvanePayManager.checkPWD(mContext, this, bizNo, requestId,bizType,tip);
            }
        }
        // True is returned for every branch that gets here, whether or not any async work started.
        return true;
    }

    public void callbackPayOrderJS(String resultStatus, String memo, String result, WVCallBackContext wvCallBackContext) {

        JSONObject __resultJSONObject = new JSONObject();
        // success is always true here; the real payment outcome is in resultStatus.
        __resultJSONObject.put("success", true);
        __resultJSONObject.put("resultStatus", resultStatus);
        __resultJSONObject.put("memo", memo);
        __resultJSONObject.put("result", result);
        // The JSON is built before the null check, so with a null context the result is dropped
        // without any trace.
        if(wvCallBackContext==null)
            return;
        wvCallBackContext.success(__resultJSONObject.toString());

    }

    public void callbackAuthAccountJS(boolean status, String alipayUserId, WVCallBackContext wvCallBackContext) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // success is the string "true" or "false", and the user id is sent twice, under both
        // "data" and "alipayUserId".
        paramMap.put("success", String.valueOf(status));
        paramMap.put("data", alipayUserId);
        paramMap.put("alipayUserId", alipayUserId);
        AliWvJSNativeResult nativeResult = new AliWvJSNativeResult();
        nativeResult.setSuccess(true);
        nativeResult.data = paramMap;
        if(wvCallBackContext==null)
            return;
        JSAPIUtil.callbackSucess(wvCallBackContext,paramMap);
    }

    @Override
    public void callbackCheckPWDJS(boolean status, String authToken, String pmToken, Object token) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // success is a boolean here, unlike the string used by the other callbacks.
        paramMap.put("success", status);
        paramMap.put("token", authToken);
        paramMap.put("uuid", pmToken);
        paramMap.put("value", token);

        AliWvJSNativeResult nativeResult = new AliWvJSNativeResult();
        nativeResult.setSuccess(true);
        nativeResult.data = paramMap;
        if(mwvCallBackContext==null)
            return;
        // The page receives the string form of the AliWvJSNativeResult wrapper, not the bare map
        // that callbackAuthAccountJS sends through JSAPIUtil.
        mwvCallBackContext.success(nativeResult.toString());

    }
}
