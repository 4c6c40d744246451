/*
 * Connects the app's pay service interface to the Alipay client SDK and to backend signing calls.
 * Most entry points build a request object, send it through the NetService with asynConnect, and
 * pass the reply to a private NetDataListener. On a good reply, that listener posts to the
 * main-thread handler. The posted work launches a PayTask, an AuthTask or an Alipay deep link from
 * the Activity held in mActivity. init is the only place that sets that Activity, so every launch
 * is skipped until init has received one. Two account-ID lookups share one callback class.
 */
package com.alibaba.wireless.pay.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.AuthListener;
import com.alibaba.wireless.pay.MergePayListener;
import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.PayService;
import com.alibaba.wireless.pay.support.auth.request.AlipaySignServiceAuthSignRequest;
import com.alibaba.wireless.pay.support.auth.request.AlipaySignServiceGetAlipayUserIdRequest;
import com.alibaba.wireless.pay.support.auth.response.AlipaySignServiceAuthSignResponse;
import com.alibaba.wireless.pay.support.auth.response.AlipaySignServiceAuthSignResponseData;
import com.alibaba.wireless.pay.support.auth.response.AlipaySignServiceGetAlipayUserIdResponse;
import com.alibaba.wireless.pay.support.auth.response.AlipaySignServiceGetAlipayUserIdResponseData;
import com.alibaba.wireless.pay.support.authalipayapp.request.MtopAlibabaTradeAlipayAccountAuthSignRequest;
import com.alibaba.wireless.pay.support.authalipayapp.request.MtopAlibabaTradeAlipayGetalipayaccountidRequest;
import com.alibaba.wireless.pay.support.request.MtopAlipaySignRequest;
import com.alibaba.wireless.pay.support.response.MTopAlipaySignResponse;
import com.alibaba.wireless.pay.support.response.MTopAlipaySignResponseData;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alipay.android.app.pay.AuthTask;
import com.alipay.android.app.pay.PayTask;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public class PayServiceSupport implements PayService {
    public static final String BIZ_TYPE_PAY = "pay";
    public static final String BIZ_TYPE_CONFIRM = "confirm_goods";
    public static final String PAY_SUCCESS_TO_PAGE = "http://trade.m.1688.com/page/buyerOrderList.html#wing";
    private static final String TAG = "Alipay1688";

    /**
     * Template with one %s slot. AuthAlipayAppCallback fills it with the URL-encoded signed string
     * and opens the result as an ACTION_VIEW URI.
     */
    private static final String ALIPAY_APP_SCHEMA = "alipays://platformapi/startapp?appId=20000067&url=%s";
    /**
     * Held weakly so this service does not keep a finished Activity alive. Every launch path reads
     * it with get() and does nothing when it is null or cleared.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Bound to the main looper, so SDK tasks and activity launches posted from network callbacks
     * run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Asks the backend to sign the order, sending the app version, the scene type and the session
     * and encoding flags. PaySignCallback then starts the Alipay payment with the signed string.
     */
    @Override
    public synchronized void payOrder(final Context context, String orderId, String sceneType, final PayListener listener) {
        MtopAlipaySignRequest request = new MtopAlipaySignRequest();
        // Falls back to a fixed default if the package lookup fails; see getVersionName.
        String version = getVersionName(context);
        request.setSystem("android");
        request.setAppVersion(version);
        request.setOrderId(orderId);
        request.setSceneType(sceneType);
        request.setNEED_ECODE(true);
        request.setNEED_SESSION(true);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(new NetRequest(request, MTopAlipaySignResponse.class), new PaySignCallback(listener));
    }

    /**
     * Pays with a trade string the caller already has, with no signing request. The work is posted
     * to the main thread, and nothing happens if no Activity is held at that moment, so the
     * listener may never be called.
     */
    @Override
    public void payOrder(String tradeRequest, final PayListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    Activity activity = mActivity.get();
                    if (activity != null) {
                        PayTask payTask = new PayTask(activity, new PayTask.OnPayListener() {
                            @Override
                            public void onPaySuccess(Context context, String returnCode, String returnMsg, String result) {
                                listener.onPaySuccess(context, returnCode, returnMsg, result);
                            }

                            @Override
                            public void onPayFailed(Context context, String returnCode, String returnMsg, String result) {
                                listener.onPayFailed(context, returnCode, returnMsg, result);
                            }
                        });
                        // Results reach the caller's listener through the OnPayListener adapter
                        // built above.
                        payTask.pay(tradeRequest, "");
                    }
                }
            }
        });
    }

    /**
     * Same signing flow as payOrder, plus the uuid and the extra text sent as the tip field. The
     * reply goes to the same PaySignCallback, so a successful sign here also starts a payment.
     */
    @Override
    public synchronized void checkPWD(final Context context, String orderId, String uuid, String sceneType, String extra, PayListener listener) {
        MtopAlipaySignRequest request = new MtopAlipaySignRequest();
        String version = getVersionName(context);
        request.setSystem("android");
        request.setAppVersion(version);
        request.setOrderId(orderId);
        request.setUuid(uuid);
        request.setTip(extra);
        request.setSceneType(sceneType);
        request.setNEED_ECODE(true);
        request.setNEED_SESSION(true);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(new NetRequest(request, MTopAlipaySignResponse.class), new PaySignCallback(listener));
    }

    /**
     * Turns one signing reply into either an error toast or a PayTask run, keeping the caller's
     * listener for that request.
     */
    private class PaySignCallback implements NetDataListener {
        private PayListener payListener;
        private PayTask.OnPayListener onPayListener;

        PaySignCallback(final PayListener payListener) {
            this.payListener = payListener;
            // Adapter from the SDK's listener type to the app's PayListener, forwarding all four
            // values unchanged.
            onPayListener = new PayTask.OnPayListener() {
                @Override
                public void onPaySuccess(Context context, String resultStatus, String result, String extra) {
                    PaySignCallback.this.payListener.onPaySuccess(context, resultStatus, result, extra);
                }

                @Override
                public void onPayFailed(Context context, String resultStatus, String result, String extra) {
                    PaySignCallback.this.payListener.onPayFailed(context, resultStatus, result, extra);
                }
            };
        }

        @Override
        public void onProgress(String key, int current, int count) {

        }

        @Override
        public void onDataArrive(NetResult response) {
            // The cast relies on the NetRequest having been built with MTopAlipaySignResponse as
            // its response class, as both payOrder and checkPWD do.
            final MTopAlipaySignResponse mTopAlipaySignResponse = (MTopAlipaySignResponse) response.getData();
            // A missing response or missing data ends here, with no toast and no listener call.
            if (mTopAlipaySignResponse != null && mTopAlipaySignResponse.getData() != null) {
                final MTopAlipaySignResponseData mTopAlipaySignResponseData = mTopAlipaySignResponse.getData();
                if (mTopAlipaySignResponseData == null || mTopAlipaySignResponseData.isFail()) {
                    Log.e(TAG, "sign failed");
                    // retMsg is final so the posted Runnable can read it after onDataArrive has
                    // returned.
                    final String[] retMsg = mTopAlipaySignResponse.getRet();
                    if (retMsg != null && retMsg.length > 0) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                String errorMsg = "支付出现异常!";
                                String firstError = retMsg[0];
                                // Shows only the text after the last colon when the first ret
                                // entry contains "::". For example, "ERR_X::message" becomes
                                // "message". Any other form keeps the generic message.
                                if (!TextUtils.isEmpty(firstError) && firstError.contains("::")) {
                                    errorMsg = firstError.substring(firstError.lastIndexOf(":") + 1);
                                }
                                Toast.makeText(AppUtil.getApplication(), errorMsg, Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        ToastUtil.showToast("支付出现异常!");
                    }
                    // A MergePayListener is also told whether signing failed or succeeded, before
                    // any payment result arrives.
                    if (payListener instanceof MergePayListener) {
                        ((MergePayListener) payListener).onPaySignFailed();
                    }
                } else {
                    if (payListener instanceof MergePayListener) {
                        ((MergePayListener) payListener).onPaySignSuccess();
                    }
                    // PayTask needs an Activity, so the launch runs on the main thread with the
                    // current mActivity. If that Activity is gone, the signed string is dropped
                    // and no pay callback follows.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = mActivity != null ? mActivity.get() : null;
                            if (activity != null) {
                                PayTask payTask = new PayTask(activity, onPayListener);
                                payTask.pay(mTopAlipaySignResponseData.getModel().getResult(), "");
                            }
                        }
                    });
                }
            }
        }
    }

    public static String getVersionName(Context context) {
        String version = "6.0.0.0";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            Log.e("VersionUtil", e.getMessage(), e);
        }
        return version;
    }


    /**
     * Keeps the context only when it is an Activity, clearing and replacing any earlier reference.
     * Any other context leaves the current reference in place. Call this with an Activity before
     * any pay or auth method, or their launches are skipped.
     */
    @Override
    public void init(Context application, ServiceConfig config) {
        if (application instanceof Activity) {
            if (mActivity != null) {
                mActivity.clear();
            }
            mActivity = new WeakReference<Activity>((Activity) application);
        }
    }

    /**
     * The remaining lifecycle hooks do nothing, and mActivity stays as init set it.
     */
    @Override
    public void lazyInit() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destory() {

    }

    /**
     * Requests a signed auth string for buyerid. AuthAlipayAccountCallback then runs the Alipay
     * AuthTask and reports to authListener.
     */
    @Override
    public synchronized void authAlipayAccount(final Context context,String buyerid, final String sceneType,final AuthListener authListener,final AlipayUserIdListener alipayUserIdListener) {
        AlipaySignServiceAuthSignRequest alipaySignServiceAuthSignRequest = new AlipaySignServiceAuthSignRequest();
        String version = getVersionName(context);
        alipaySignServiceAuthSignRequest.setSystem("android");
        alipaySignServiceAuthSignRequest.setAppVersion(version);
        alipaySignServiceAuthSignRequest.setTargetId(buyerid);
        alipaySignServiceAuthSignRequest.setSceneType(sceneType);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(new NetRequest(alipaySignServiceAuthSignRequest, AlipaySignServiceAuthSignResponse.class), new AuthAlipayAccountCallback(sceneType,authListener,alipayUserIdListener));
    }

    /**
     * Holds only the adapter from AuthTask results to the caller's AuthListener.
     */
    private class AuthAlipayAccountCallback implements NetDataListener {
        private AuthTask.OnAuthListener onAuthListener;

        AuthAlipayAccountCallback(String sceneType,final AuthListener authListener,final AlipayUserIdListener alipayUserIdListener) {
            onAuthListener = new AuthTask.OnAuthListener() {
                @Override
                public void onAuthSuccess(Context context,String resultStatus, String resultCode, String result) {
                    authListener.onAuthSuccess(context,resultStatus,resultCode,result);
                }

                @Override
                public void onAuthFailed(Context context,String resultStatus, String resultCode, String result) {
                    authListener.onAuthFailed(context,resultStatus,resultCode,result);
                }
            };
        }

        @Override
        public void onProgress(String key, int current, int count) {

        }

        @Override
        public void onDataArrive(NetResult response) {
            // The cast relies on the request having been built with
            // AlipaySignServiceAuthSignResponse as its response class.
            final AlipaySignServiceAuthSignResponse alipaySignServiceAuthSignResponse = (AlipaySignServiceAuthSignResponse) response.getData();
            if (alipaySignServiceAuthSignResponse != null && alipaySignServiceAuthSignResponse.getData() != null) {
                final AlipaySignServiceAuthSignResponseData authSignResponseData = alipaySignServiceAuthSignResponse.getData();
                // Four checks must all pass: data present, HTTP 200, a model, and
                // isAuthSuccesss(). Otherwise only a log line is written and no AuthListener
                // method is called.
                if (authSignResponseData != null && authSignResponseData.httpStatusCode==200 && authSignResponseData.model != null && authSignResponseData.model.isAuthSuccesss()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = mActivity != null ? mActivity.get() : null;
                            if (activity != null) {
                                AuthTask authTask = new AuthTask(activity, onAuthListener);
                                // model.result is the signed string from the backend, handed to
                                // the SDK unchanged.
                                authTask.auth(authSignResponseData.model.result);
                            }
                        }
                    });
                } else {
                    Log.e(TAG, "sign failed");
                }
            }
        }
    }

    /**
     * Looks up the Alipay user ID for an open ID. Unlike the sign calls, it sends no system or
     * version fields.
     */
    @Override
    public synchronized void getAlipayUserId(Context context,String sceneType,String alipayOpenId, AlipayUserIdListener listener) {
        AlipaySignServiceGetAlipayUserIdRequest request = new AlipaySignServiceGetAlipayUserIdRequest();
        request.setSceneType(sceneType);
        request.setAlipayOpenId(alipayOpenId);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(new NetRequest(request, AlipaySignServiceGetAlipayUserIdResponse.class), new GetAlipayUserIdCallback(listener));
    }


    /**
     * Shared by getAlipayUserId and getAlipayAccountId, so both replies must parse as
     * AlipaySignServiceGetAlipayUserIdResponse. Each onDataArrive call ends in exactly one
     * onSuccess or onFailed call.
     */
    private class GetAlipayUserIdCallback implements NetDataListener {

        private AlipayUserIdListener alipayUserIdListener;
        GetAlipayUserIdCallback(AlipayUserIdListener listener) {
            this.alipayUserIdListener = listener;
        }

        @Override
        public void onProgress(String key, int current, int count) {

        }

        @Override
        public void onDataArrive(NetResult response) {
            final AlipaySignServiceGetAlipayUserIdResponse getAlipayAccountResponse = (AlipaySignServiceGetAlipayUserIdResponse) response.getData();
            if (getAlipayAccountResponse != null && getAlipayAccountResponse.getData() != null) {
                final AlipaySignServiceGetAlipayUserIdResponseData getAlipayAccountResponseData = getAlipayAccountResponse.getData();
                if (getAlipayAccountResponseData != null && getAlipayAccountResponseData.httpStatusCode==200 && getAlipayAccountResponseData.model != null) {
                    // Success needs HTTP 200 and a model, and the model is passed on without
                    // further checks.
                    alipayUserIdListener.onSuccess(getAlipayAccountResponseData.model);
                } else {
                    alipayUserIdListener.onFailed();
                    // Debug builds also log the whole response as JSON and toast its ret messages.
                    if (Global.isDebug()) {
                        Log.e(TAG, JSON.toJSONString(getAlipayAccountResponse));
                        String[] ret = getAlipayAccountResponse.getRet();
                        if (ret != null && ret.length > 0) {
                            // Joins the non-empty entries, each followed by ", ", so ret {"A", "",
                            // "B"} gives "A, B, ". If every entry is empty, the fixed message is
                            // shown instead. A null or empty ret shows no toast.
                            StringBuilder stringBuilder = new StringBuilder();
                            for (String r : ret) {
                                if (!TextUtils.isEmpty(r)) {
                                    stringBuilder.append(r).append(", ");
                                }
                            }
                            if (stringBuilder.length() > 0) {
                                ToastUtil.showToast(stringBuilder.toString());
                            } else {
                                ToastUtil.showToast("获取支付宝userid失败");
                            }
                        }
                    }
                }
            } else {
                // A null response or missing data is reported as a plain failure, with a toast
                // only in debug builds.
                alipayUserIdListener.onFailed();
                if (Global.isDebug()) {
                    ToastUtil.showToast("获取支付宝userid失败 response=null");
                }
            }
        }
    }



    /**
     * Gets a signed auth string for the given return URL and hands it to the Alipay app through a
     * deep link. The method takes no listener, so it reports no outcome to its caller.
     */
    @Override
    public void authAlipayApp(Context context, String sceneType, String returnUrl,String paramForReturnUrl) {
        MtopAlibabaTradeAlipayAccountAuthSignRequest mtopAlibabaTradeAlipayAccountAuthSignRequest = new MtopAlibabaTradeAlipayAccountAuthSignRequest();
        String version = getVersionName(context);
        mtopAlibabaTradeAlipayAccountAuthSignRequest.setSystem("android");
        mtopAlibabaTradeAlipayAccountAuthSignRequest.setAppVersion(version);
        mtopAlibabaTradeAlipayAccountAuthSignRequest.setSceneType(sceneType);
        mtopAlibabaTradeAlipayAccountAuthSignRequest.setReturnUrl(returnUrl);
        mtopAlibabaTradeAlipayAccountAuthSignRequest.setParamForReturnUrl(paramForReturnUrl);

        NetService netService = ServiceManager.get(NetService.class);
        // The reply is parsed with the same response class that authAlipayAccount uses.
        netService.asynConnect(new NetRequest(mtopAlibabaTradeAlipayAccountAuthSignRequest, AlipaySignServiceAuthSignResponse.class), new AuthAlipayAppCallback());
    }

    private class AuthAlipayAppCallback implements NetDataListener {

        AuthAlipayAppCallback() {
        }

        @Override
        public void onProgress(String key, int current, int count) {

        }

        @Override
        public void onDataArrive(NetResult response) {
            final AlipaySignServiceAuthSignResponse alipaySignServiceAuthSignResponse = (AlipaySignServiceAuthSignResponse) response.getData();
            if (alipaySignServiceAuthSignResponse != null && alipaySignServiceAuthSignResponse.getData() != null) {
                final AlipaySignServiceAuthSignResponseData authSignResponseData = alipaySignServiceAuthSignResponse.getData();
                // Uses the same four success checks as AuthAlipayAccountCallback.
                if (authSignResponseData != null && authSignResponseData.httpStatusCode==200 && authSignResponseData.model != null && authSignResponseData.model.isAuthSuccesss()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = mActivity != null ? mActivity.get() : null;
                            // An empty result string skips the launch, just as a missing Activity
                            // does.
                            if(activity != null &&!TextUtils.isEmpty(authSignResponseData.model.result)){
                                // The one-argument URLEncoder.encode uses the platform default
                                // charset. For example, a result "a=1&b=2" is inserted as
                                // "a%3D1%26b%3D2".
                                String alipaySchema = String.format(ALIPAY_APP_SCHEMA,URLEncoder.encode(authSignResponseData.model.result));
                                if(Global.isDebug()){
                                    Log.e("ALIPAY_APP_AUTH",alipaySchema);
                                }
                                // ACTION_VIEW with the alipays URI lets the system route the
                                // intent to an app registered for that scheme.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(alipaySchema));
                                activity.startActivity(intent);
                            }
                        }
                    });
                } else {
                    Log.e(TAG, "sign failed");
                    if (Global.isDebug()) {
                        Log.e(TAG, JSON.toJSONString(alipaySignServiceAuthSignResponse));
                        // Only debug builds reach this point, and the same joining rule as in
                        // GetAlipayUserIdCallback builds the toast text.
                        String[] ret = alipaySignServiceAuthSignResponse.getRet();
                        if (ret != null && ret.length > 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (String r : ret) {
                                if (!TextUtils.isEmpty(r)) {
                                    stringBuilder.append(r).append(", ");
                                }
                            }
                            if (stringBuilder.length() > 0) {
                                ToastUtil.showToast(stringBuilder.toString());
                            } else {
                                ToastUtil.showToast("获取支付宝授权加签信息失败");
                            }
                        }
                    }
                }
            } else {
                // Unlike the sign-failure branch, a missing response shows a toast in all builds.
                ToastUtil.showToast("支付宝授权失败");
            }
        }
    }

    /**
     * Exchanges an auth code for the Alipay account ID, and the reply is handled exactly as in
     * getAlipayUserId.
     */
    @Override
    public void getAlipayAccountId(Context context,String sceneType,String authCode, final AlipayUserIdListener alipayAccountIdListener) {
        MtopAlibabaTradeAlipayGetalipayaccountidRequest mtopAlibabaTradeAlipayGetalipayaccountidRequest = new MtopAlibabaTradeAlipayGetalipayaccountidRequest();
        mtopAlibabaTradeAlipayGetalipayaccountidRequest.setSceneType(sceneType);
        mtopAlibabaTradeAlipayGetalipayaccountidRequest.setAuthCode(authCode);
        NetService netService = ServiceManager.get(NetService.class);
        netService.asynConnect(new NetRequest(mtopAlibabaTradeAlipayGetalipayaccountidRequest, AlipaySignServiceGetAlipayUserIdResponse.class), new GetAlipayUserIdCallback(alipayAccountIdListener));
    }
}
