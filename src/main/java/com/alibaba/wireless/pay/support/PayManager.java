/*
 * Lazily created singleton that fronts the PayService from ServiceManager for Alipay order
 * payment, balance payment with a password, and Alipay authorization. Each service call is
 * preceded by init with the caller's Context and a null config. Alipay-app authorization first
 * checks that the Alipay package is installed. One overload stores its listener in a field that
 * other code reads with getAlipayUserIdListener and clears with resetAlipayUserIdListener. Account
 * authorization wraps the listeners in AuthAlipayAccountListener, which pulls the open id out of a
 * successful auth result and asks the service for the Alipay user id.
 */
package com.alibaba.wireless.pay.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.AuthListener;
import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.PayService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

/**
 * 统一的支付管理单例
 */

public class PayManager {
    private static final String TAG = "PayManager";
    public static final String BIZ_TYPE_CONFIRM = "confirm_goods";
    public static final String BIZ_TYPE_PAY = "pay";
    private static PayManager mInstance = null;
    /**
     * Listener for the authAlipayApp flow; it stays set until resetAlipayUserIdListener clears it
     * or another call replaces it.
     */
    private AlipayUserIdListener alipayUserIdListener;
    public static final String SCENE_TYPE_AUTH_ALIPAY_APP = "common";
    //支付宝授权后的返回地址
    public static final String RETUNR_URL_AUTH_ALIPAY_APP = "scmeYOURAPPID://authAlipayResult";

    /**
     * Creates the instance on the first call, and later calls return that same object.
     */
    public static PayManager getInstance() {
        if (mInstance == null) {
            mInstance = new PayManager();
        }
        return mInstance;
    }


    /**
     * 支付宝支付
     */
    public synchronized void payOrder(Context context, String orderNo, String bizType, PayListener payListener) {
        PayService payService = ServiceManager.get(PayService.class);
        payService.init(context, null);
        payService.payOrder(context, orderNo, bizType, payListener);
    }

    /**
     * 支付宝支付
     */
    public synchronized void payOrder(Context context, String orderNo, PayListener payListener) {
        PayService payService = ServiceManager.get(PayService.class);
        payService.init(context, null);
        payService.payOrder(orderNo, payListener);
    }

    /**
     * 余额支付
     *
     * @param orderNo      订单号
     * @param payPassword  支付密码
     * @param fromGateway  来源
     * @param checkPwdType 接口支付类型
     */
    public synchronized void checkPWD(Context context, String orderNo, String payPassword, String fromGateway, String checkPwdType, PayListener payListener) {
        PayService payService = ServiceManager.get(PayService.class);
        payService.init(context, null);
        payService.checkPWD(context, orderNo, payPassword, fromGateway, checkPwdType, payListener);
    }

    /**
     * 授权支付宝快捷登录，并获取userId
     */
    public synchronized void authAlipayAccount(Context context, String authParam, String sceneType, final AlipayUserIdListener alipayUserIdListener) {
        // Delegates with no outer AuthListener, so only the user-id listener hears the outcome.
        authAlipayAccount(context, authParam, sceneType, alipayUserIdListener, null);
    }

    /**
     * 授权支付宝快捷登录，并获取userId
     */
    public synchronized void authAlipayAccount(Context context, String authParam, String sceneType,
                                               final AlipayUserIdListener alipayUserIdListener, final AuthListener outerAuthListener) {
        // The wrapper carries the scene type and both listeners. The service also gets
        // alipayUserIdListener directly, alongside the wrapper as its auth callback.
        AuthAlipayAccountListener authAlipayAccountListener = new AuthAlipayAccountListener(sceneType, alipayUserIdListener, outerAuthListener);

        PayService payService = ServiceManager.get(PayService.class);
        payService.init(context, null);
        payService.authAlipayAccount(context, authParam, sceneType, authAlipayAccountListener, alipayUserIdListener);
    }

    /**
     * 唤起支付宝授权
     */
    public synchronized void authAlipayApp(Context context, String authParam, final AlipayUserIdListener alipayUserIdListener) {
        // Stored before the install check so that the failure branch can fire onFailed on it and
        // then clear it. On the success path it stays set for code that reads
        // getAlipayUserIdListener.
        this.alipayUserIdListener = alipayUserIdListener;

        if (!isAlipayInstall()) {
            ToastUtil.showToast("亲，绑定前请先安装支付包APP哦!");
            if (this.alipayUserIdListener != null) {
                this.alipayUserIdListener.onFailed();

                resetAlipayUserIdListener();
            }
            return;
        }

        authAlipayApp(context, authParam);

    }

    /**
     * Without a listener, a missing Alipay app only shows a toast. Otherwise the service gets the
     * fixed "common" scene type and return URL together with the caller's authParam.
     */
    public synchronized void authAlipayApp(Context context, String authParam) {
        if (!isAlipayInstall()) {
            ToastUtil.showToast("亲，绑定前请先安装支付包APP哦!");
            return;
        }
        PayService payService = ServiceManager.get(PayService.class);
        payService.init(context, null);
        payService.authAlipayApp(context, SCENE_TYPE_AUTH_ALIPAY_APP, RETUNR_URL_AUTH_ALIPAY_APP, authParam);
    }

    /**
     * 获取支付宝账号id，并通过AlipayUserIdListener返回
     */
    public synchronized void getAlipayAccountId(Context context, String showLoginParam, final AlipayUserIdListener alipayUserIdListener) {
        PayService payService = ServiceManager.get(PayService.class);
        payService.init(context, null);
        payService.getAlipayAccountId(context, SCENE_TYPE_AUTH_ALIPAY_APP, showLoginParam, alipayUserIdListener);
    }

    public AlipayUserIdListener getAlipayUserIdListener() {
        return this.alipayUserIdListener;
    }

    public void resetAlipayUserIdListener() {
        this.alipayUserIdListener = null;
    }

    public static boolean isAlipayInstall() {
        boolean isInstall = false;
        PackageManager pm = AppUtil.getApplication().getPackageManager();
        try {
            // getPackageInfo throws when the package is absent, and any Throwable here is taken to
            // mean Alipay is not installed.
            pm.getPackageInfo("com.eg.android.AlipayGphone", 0);
            isInstall = true;
        } catch (Throwable e) {
            return false;
        }
        return isInstall;

    }

    /**
     * Inner class, not static, so each instance is bound to the PayManager that created it.
     */
    public class AuthAlipayAccountListener implements AuthListener {
        String sceneType;
        AlipayUserIdListener alipayUserIdListener;
        AuthListener outerAuthListener;


        public AuthAlipayAccountListener(String sceneType, AlipayUserIdListener alipayUserIdListener, AuthListener outerAuthListener) {
            this.sceneType = sceneType;
            this.alipayUserIdListener = alipayUserIdListener;
            this.outerAuthListener = outerAuthListener;
        }


        @Override
        public void onAuthSuccess(Context currentContext, String resultCode, String resultDec, String result) {
            // The outer listener is told first, so it hears of every success even when no open id
            // is found below.
            if (outerAuthListener != null) {
                outerAuthListener.onAuthSuccess(currentContext, resultCode, resultDec, result);
            }

            String strOpenId;
            //非空判断
            if (TextUtils.isEmpty(result) || !result.contains("alipay_open_id=")) {
                Log.d(TAG, "很遗憾，结果中没有找到openid");
                return;
            }
            // The result is split into "&"-separated key=value parts, and only the first part that
            // starts with the open-id key is used.
            String[] straArray = result.split("&");
            for (String s : straArray
            ) {
                if (s.startsWith("alipay_open_id=")) {
                    // Index 16 skips the 15-character key plus one more character, and the end
                    // index drops the last character. For example, alipay_open_id="abc" has length
                    // 20, and substring(16, 19) yields abc.
                    strOpenId = s.substring(16, s.length() - 1);

                    PayService payService = ServiceManager.get(PayService.class);
                    payService.init(currentContext, null);
                    payService.getAlipayUserId(currentContext, sceneType, strOpenId, alipayUserIdListener);

                    return;
                }
            }
            // Reached when the key occurs in the result but no part starts with it, for example
            // when it appears in the middle of a part.
            Log.d(TAG, "很遗憾，结果中没有找到openid");
        }


        @Override
        public void onAuthFailed(Context currentContext, String resultCode, String resultDec, String result) {
            // A failure is forwarded only to the outer listener. The user-id listener is not
            // called on this path.
            if (outerAuthListener != null) {
                outerAuthListener.onAuthFailed(currentContext, resultCode, resultDec, result);
            }
        }
    }


}
