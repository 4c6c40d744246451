/*
 * Runs a no-password payment check against a wearable through a shared authenticator.
 * verifyNoPassword first calls initHardwearpay, which creates the authenticator once and
 * initializes it. If init returns 100, it sends the request data with process and blocks on a lock
 * until the callback fills mWearableResult and calls notifyAuthFinished, or until 12 s pass. The
 * result code is then passed to countLog, and the same shared result object is returned.
 */
package com.alipay.android.app.smartpays.wearable.impl;

import android.content.Context;

import com.alipay.android.app.safepaylog.api.LogFactory;
import com.alipay.android.app.safepaylog.utils.LogUtils;
import com.alipay.android.app.safepaylogv2.api.StatisticCollector;
import com.alipay.android.app.smartpays.api.model.WearableRequest;
import com.alipay.android.app.smartpays.api.model.WearableResult;
import com.alipay.android.app.smartpays.utils.DateUtil;
import com.alipay.security.mobile.auth.AuthenticatorCallback;
import com.alipay.security.mobile.auth.AuthenticatorFactory;
import com.alipay.security.mobile.auth.IAuthenticator;
import com.alipay.security.mobile.auth.message.AuthenticatorMessage;
import com.alipay.security.mobile.auth.message.AuthenticatorResponse;

/**
 * 协议层穿戴接口
 */
public final class WearableAuthenticator {

    /**
     * 穿戴
     */
    public static final int HARDWAREPAY_TYPE_WEARABLE          = 2;
    /**
     * One of the four result codes countLog records, under the NoMac label.
     */
    private static final int INTERNAL_ERROR_NO_MAC             = 125;

    /**
     * Passed to AuthenticatorFactory.create only when the instance is first built.
     */
    private static final int HARDWAREPAY_PROTOCOL_VERSION      = 2;
    /**
     * Created on the first initHardwearpay call and reused by every later call on this object.
     */
    private IAuthenticator   mAuthenticator;

    /**
     * Shared by verifyNoPassword and the process callback; the callback writes into the object
     * that verifyNoPassword returns.
     */
    private WearableResult   mWearableResult;

    private final Object     lock                              = new Object();

    /**
     * Guarded by lock. It is set to false before process and to true by notifyAuthFinished.
     */
    private boolean          mAuthFinished;

    /**
     * 通知认证结束
     */
    private void notifyAuthFinished() {
        synchronized (lock) {
            // The flag is set before notifyAll, so a waiter that wakes up, or one that has not yet
            // started waiting, leaves the wait loop.
            mAuthFinished = true;
            try {
                lock.notifyAll();
            } catch (Throwable e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
    }

    /**
     * 初始化
     */
    public int initHardwearpay(Context context, String userId) throws Throwable {
        if (mAuthenticator == null) {
            mAuthenticator = AuthenticatorFactory.create(context,
                HARDWAREPAY_PROTOCOL_VERSION);
        }

        // This init callback only logs the response type and leaves mWearableResult untouched.
        AuthenticatorCallback callback = new AuthenticatorCallback() {
            @Override
            public void callback(AuthenticatorResponse response) {
                LogFactory.traceInfo("WearableAuthenticator::initHardwarePay",
                    "callback, type=" + response.getType());
            }
        };

        // The returned code becomes the starting result in verifyNoPassword.
        return mAuthenticator.init(context, callback, userId);
    }

    private AuthenticatorCallback getAuthenticatorCallback() {

        AuthenticatorCallback authenticatorCallback = new AuthenticatorCallback() {
            @Override
            public void callback(AuthenticatorResponse response) {

                // If the field is null, a result object is created so the fields below can be
                // filled.
                if (mWearableResult == null) {
                    mWearableResult = new WearableResult();
                }
                mWearableResult.mType = response.getType();
                mWearableResult.mResult = response.getResult();
                mWearableResult.mMessage = response.getResultMessage();
                mWearableResult.mData = response.getData();

                // Only the first registered token is kept; a null or empty list leaves mTokenId as
                // it was.
                if (response.getResgistedTokens() != null
                    && response.getResgistedTokens().size() > 0) {
                    mWearableResult.mTokenId = response.getResgistedTokens()
                        .get(0);
                }

                // Runs last, so the woken waiter sees every field already filled.
                notifyAuthFinished();
            }
        };
        return authenticatorCallback;
    }

    /**
     * 支付认证
     */
    public WearableResult verifyNoPassword(Context context,
                                           WearableRequest request) throws Throwable {
        int initResult = initHardwearpay(context, request.mUserId);

        // A new object on each call keeps values from an earlier verify out of this result.
        mWearableResult = new WearableResult();
        mWearableResult.mResult = initResult;

        // Any init code other than 100 skips process and is counted and returned unchanged.
        if (mWearableResult.mResult == 100) {
            AuthenticatorMessage message = new AuthenticatorMessage(
                3, 2, request.mData);
            synchronized (lock) {
                // Must be reset before process is called. Resetting it afterwards could erase a
                // callback that arrived early and make the wait run the full 12 s.
                mAuthFinished = false;
            }
            mAuthenticator.process(message, getAuthenticatorCallback());

            synchronized (lock) {
                // wait for the authenticator callback, at most 12 seconds
                try {
                    // Waits for the callback from process() to call notifyAuthFinished(), or 12000
                    // ms (12 s). A timeout or interrupt returns whatever mWearableResult holds
                    // then, so the init result of 100 is kept when no callback arrived. A callback
                    // that arrives before this wait starts ends it at once.
                    long deadline = System.currentTimeMillis() + 12000;
                    long remaining = 12000;
                    // The loop handles spurious wakeups and recomputes the time left, so the total
                    // wait stays within the deadline. For example, a wakeup at 5000 ms with the
                    // flag still false waits about 7000 ms more.
                    while (!mAuthFinished && remaining > 0) {
                        lock.wait(remaining);
                        remaining = deadline - System.currentTimeMillis();
                    }
                } catch (InterruptedException e) {
                    LogUtils.printExceptionStackTrace(e);
                }
            }
        }

        // Runs on every path, whether the code came from init alone or from the callback.
        countLog(mWearableResult.mResult);

        return mWearableResult;
    }

    private void countLog(int ret) {
        // Only codes 113, 103, 123 and 125 are recorded; any other code records nothing. Codes 103
        // and 123 both count under the BtOff label. Each case sends the same label and a time
        // string from DateUtil.formatHms to both LogFactory and StatisticCollector.
        switch (ret) {
            case 113: {
                LogFactory.traceCount("wearV1",
                    "WearPayV1VerifyTimeOut", DateUtil.formatHms());
                StatisticCollector.addCount(StatisticCollector.GLOBAL_AGENT,
                    "wearV1",
                    "WearPayV1VerifyTimeOut", DateUtil.formatHms());
                break;
            }
            case 103: {
                LogFactory.traceCount("wearV1",
                    "WearPayV1VerifyBtOff", DateUtil.formatHms());
                StatisticCollector.addCount(StatisticCollector.GLOBAL_AGENT,
                    "wearV1",
                    "WearPayV1VerifyBtOff", DateUtil.formatHms());
                break;
            }
            case 123: {
                LogFactory.traceCount("wearV1",
                    "WearPayV1VerifyBtOff", DateUtil.formatHms());
                StatisticCollector.addCount(StatisticCollector.GLOBAL_AGENT,
                    "wearV1",
                    "WearPayV1VerifyBtOff", DateUtil.formatHms());
                break;
            }
            case INTERNAL_ERROR_NO_MAC: {
                LogFactory.traceCount("wearV1",
                    "WearPayV1VerifyNoMac",
                    DateUtil.formatHms());
                StatisticCollector.addCount(StatisticCollector.GLOBAL_AGENT,
                    "wearV1",
                    "WearPayV1VerifyNoMac",
                    DateUtil.formatHms());
                break;

            }

        }
    }
}
