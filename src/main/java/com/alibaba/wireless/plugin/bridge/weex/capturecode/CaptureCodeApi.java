/*
 * Opens the scan screen through an implicit intent. When the caller asks for a result, it keeps
 * the callback and listens for the scan-result broadcast to answer it. Pending callbacks wait in
 * mCallbackContext until a result broadcast arrives, which sends the same resultStr to each of
 * them and empties the set. onDestroy unregisters the receiver and drops any callbacks still
 * waiting.
 */
package com.alibaba.wireless.plugin.bridge.weex.capturecode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 拉起扫码界面
 */
public class CaptureCodeApi extends ApiPlugin {
    // 扫码界面
    public static final String QR_ACTION = "android.alibaba.action.capturecode";
    // 扫码结果广播
    public static final String QR_RESULT_ACTION = "com.alibaba.wireless.scancode.RESULT";
    public static final String CLASS_NAME = "QRCode";

    /**
     * Callbacks waiting for a scan result. Each one is answered at most once because it is removed
     * right after success.
     */
    private Set<CallbackContext> mCallbackContext = new HashSet<CallbackContext>();
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(QR_RESULT_ACTION)) {
                if (mCallbackContext != null) {
                    BridgeResult br = new BridgeResult();
                    // A missing qrCode extra gives a null resultStr, which is still reported as
                    // success.
                    String result = intent.getStringExtra("qrCode");

                    JSONObject o = new JSONObject();
                    o.put("resultStr", result);
                    br.setData(o);
                    // Removing through the iterator during the loop avoids
                    // ConcurrentModificationException and leaves the set empty.
                    for (Iterator<CallbackContext> iterator = mCallbackContext.iterator(); iterator.hasNext(); ) {
                        CallbackContext wContext = iterator.next();
                        wContext.success(br);
                        iterator.remove();
                    }
                }
            }
        }
    };

    /**
     * 拉起扫码界面，needResult为1时通过广播回传扫码结果
     */
    @RapPluginAnno
    public void scan(String params, CallbackContext callbackContext) {
        // The scan screen opens on every path, including the two failure paths, which report
        // failure first. NEW_TASK lets startActivity work when mContext is not an Activity.
        Intent intent = new Intent(QR_ACTION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (TextUtils.isEmpty(params)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackContext);
            mContext.startActivity(intent);
            return;
        }
        // Text that parses to null, such as "null", reports RAP_FAILURE. Malformed JSON throws out
        // of this method instead.
        JSONObject param = JSONObject.parseObject(params);
        if (param == null) {
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "", callbackContext);
            mContext.startActivity(intent);
            return;
        }
        // getIntValue gives 0 when needResult is absent, so by default no callback is kept and
        // none is answered.
        int needResult = param.getIntValue("needResult");
        if (needResult == 1) {
            intent.putExtra("needResult", true);
            // 注册扫码后的回调
            mCallbackContext.add(callbackContext);
            IntentFilter filter = new IntentFilter();
            filter.addAction(QR_RESULT_ACTION);
            // Android 13 and later take the not-exported flag directly. Older versions guard the
            // receiver with a permission string scoped to the package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver, filter, mContext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
        mContext.startActivity(intent);
    }

    /**
     * The try covers unregistering when scan never registered the receiver, which throws
     * IllegalArgumentException. Pending callbacks are cleared without an answer.
     */
    public void onDestroy() {
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
        mCallbackContext.clear();
        super.onDestroy();
    }

}
