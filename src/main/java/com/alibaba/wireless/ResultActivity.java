/*
 * Receives SSO login callback intents and closes itself once a login ends. onCreate first
 * registers two receivers, a global one for the two LoginAction broadcasts and a local one through
 * LocalBroadcastManager for four string actions, then passes the launching intent to SsoLogin. If
 * SsoLogin.isAlipayAuthCallBack accepts it, the intent goes to handleAlipaySSOIntent with this
 * activity as the IAlipayAuthEventHandler; otherwise it goes to handleResultIntent, with this
 * activity as the ILoginListener. Success callbacks hand off to TBSsoLogin: an auth code goes to
 * loginWithAuthCode with the data provider's SSO DES key. Cancel, failure and matched broadcasts
 * call finish(), and onDestroy unregisters both receivers.
 */
package com.alibaba.wireless;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.model.LoginParam;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.taobao.android.TBSsoLogin;
import com.taobao.android.sso.v2.launch.ILoginListener;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.session.SessionManager;

/**
 * 用于接收登录结果，验证登录结果
 */
public class ResultActivity extends Activity implements View.OnClickListener,
        IAlipayAuthEventHandler, ILoginListener {
    private static final String Tag = "Login.ResultActivity";
    /**
     * Separator placed after each field line that refreshInfo() builds.
     */
    private static final String NEW_LINE = "\n";
    private Context context;
    /**
     * Kept in fields so onDestroy can unregister the very instances that onCreate registered.
     */
    private BroadcastReceiver mLoginReceiver;
    private BroadcastReceiver mLogin2Receiver;

    /**
     * Must point to a view before refreshInfo() runs, because that method calls setText on it
     * directly.
     */
    TextView refreshInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // 这是用来接收旧版账号SDK的登陆结果广播
        mLoginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // In debug builds every received action is shown as a toast before it is matched.
                if(Global.isDebug()) {
                    ToastUtil.show(ResultActivity.this, "Action : " + intent.getAction());
                }
                // The enum checks compare against name(), the same strings added to the filter
                // below. Every branch that matches calls finish(), so success and failure both
                // close the page.
                if (LoginAction.NOTIFY_LOGIN_SUCCESS.name().equals(intent.getAction())) {
                    finish();
                } else if (LoginAction.NOTIFY_LOGIN_FAILED.name().equals(intent.getAction())) {
                    finish();
                }

                // 这是用来接收新版登录SDK的登陆结果广播
                if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                    finish();
                } else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                    finish();
                } else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
                    finish();
                } else if ("com.ali.user.sdk.webview.cancel".equals(intent.getAction())) {
                    finish();
                }
            }
        };
        // Only the two LoginAction names go into this global filter, built with name() so they
        // equal the strings compared in onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction(LoginAction.NOTIFY_LOGIN_SUCCESS.name());
        filter.addAction(LoginAction.NOTIFY_LOGIN_FAILED.name());
        // Registered on the activity itself, so it must be unregistered in onDestroy to avoid
        // leaking the receiver.
        registerReceiver(mLoginReceiver, filter);

        //新版登录SDK本地广播接收者
        mLogin2Receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(Global.isDebug()) {
                    ToastUtil.show(ResultActivity.this, "Action : " + intent.getAction());
                }
                if ("com.ali.user.sdk.login.SUCCESS".equals(intent.getAction())) {
                    finish();
                } else if ("com.ali.user.sdk.login.FAIL".equals(intent.getAction())) {
                    finish();
                } else if ("com.ali.user.sdk.login.NETWORK_ERROR".equals(intent.getAction())) {
                    finish();
                } else if ("com.ali.user.sdk.webview.cancel".equals(intent.getAction())) {
                    finish();
                }

            }
        };
        // These four strings are the same ones mLogin2Receiver compares. Any of them arriving
        // closes the activity.
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.ali.user.sdk.login.SUCCESS");
        filter1.addAction("com.ali.user.sdk.login.FAIL");
        filter1.addAction("com.ali.user.sdk.login.NETWORK_ERROR");
        filter1.addAction("com.ali.user.sdk.webview.cancel");
        // onDestroy unregisters through the same getInstance(getApplicationContext()) call, so
        // both calls reach the same manager.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLogin2Receiver, filter1);

        // Both receivers are registered before the intent is handled, so broadcasts raised during
        // handling can reach them. Exceptions are only printed, which leaves the activity open
        // instead of failing onCreate.
        try {
            if (SsoLogin.isAlipayAuthCallBack(getIntent())) {//判断回调是否来自支付宝auth
                // 此时回调是支付宝login回调
                SsoLogin.handleAlipaySSOIntent(getIntent(), this); // 支付宝回调处理
            } else {
                // 此时回调才可能属于支付宝以外的淘宝/天猫应用
                // 处理登录请求
                SsoLogin.handleResultIntent(this, getIntent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新login SDK相关信息
     */
    private void refreshInfo() {
        // Builds five lines: session validity, then sid, nick, userId and headPicLink, each ending
        // with NEW_LINE.
        StringBuffer sb = new StringBuffer();

        // The session is read through the data provider's application context rather than this
        // activity.
        SessionManager sessionManager = SessionManager.getInstance(DataProviderFactory.getApplicationContext());

        boolean isSessionValid = sessionManager.checkSessionValid();

        sb.append(isSessionValid ? "session有效" : "session无效").append(NEW_LINE)
                .append("sid=").append(sessionManager.getSid()).append(NEW_LINE)
                .append("nick=").append(sessionManager.getNick()).append(NEW_LINE)
                .append("userId=").append(sessionManager.getUserId()).append(NEW_LINE)
                .append("headPicLink=").append(sessionManager.getHeadPicLink()).append(NEW_LINE);

        // The text is wrapped in a SpannableString, but no spans are added here.
        SpannableString spanableInfo = new SpannableString(sb);
        refreshInfo.setText(spanableInfo);
    }


    /**
     * 重新登录，处理回调后会执行该方法
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newer callback. Unlike onCreate,
        // this path never checks for an Alipay auth callback and always uses handleResultIntent.
        setIntent(intent);
        try {
            SsoLogin.handleResultIntent(this, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pageEnter here and pageLeave in onPause track each visible period of the "Result" page.
        UTLog.pageEnter(ResultActivity.this, "Result");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTLog.pageLeave(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks only skip unregistering when onCreate never assigned the receivers.
        if (mLoginReceiver != null) {
            unregisterReceiver(mLoginReceiver);
        }
        if (mLogin2Receiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLogin2Receiver);
        }
    }

    // Override for IAlipayAuthEventHandler methods. begin
    @Override
    public void alipayAuthSuccess(String authCode) {
        // 拿到authCode,走到这里说明是支付宝login流程
        // 发起淘宝登录
        TBSsoLogin.loginWithAuthCode(this, authCode, DataProviderFactory.getDataProvider().getAlipaySsoDesKey());
    }

    /**
     * Cancel and failure both close the page; only alipayAuthSuccess keeps it open and continues
     * the login.
     */
    @Override
    public void alipayAuthDidCancel() {
        // 用户取消，走到这里说明是支付宝login流程，关闭页面
        finish();
    }

    @Override
    public void alipayAuthFailure() {
        // 支付宝授权失败，走到这里说明是支付宝login流程，关闭页面
        finish();
    }
    // Override for IAlipayAuthEventHandler methods. end

    // Override for ILoginListener methods. begin
    @Override
    public void onSuccess(final Intent intent) {
        // SSO登录成功 intent-登录后返回的待回调的intent
        TBSsoLogin.login(this, intent.getExtras(),
                new ISsoRemoteParam() {
                    // TBSsoLogin.login reads these values through the getters, so each value is
                    // fetched from its singleton or data provider when the getter is called.
                    @Override
                    public String getUmidToken() {
                        return AppInfo.getInstance().getUmidToken();
                    }

                    @Override
                    public String getTtid() {
                        return DataProviderFactory.getDataProvider().getTTID();
                    }

                    @Override
                    public String getServerTime() {
                        // This getter and the next four return null, so server time, IMSI, IMEI,
                        // device id and atlas are not supplied.
                        return null;

                    }

                    @Override
                    public String getImsi() {
                        return null;

                    }

                    @Override
                    public String getImei() {
                        return null;

                    }

                    @Override
                    public String getDeviceId() {
                        return null;

                    }

                    @Override
                    public String getAtlas() {
                       return null;
                    }

                    @Override
                    public String getAppKey() {
                        return DataProviderFactory.getDataProvider().getAppkey();
                    }

                    @Override
                    public String getApdid() {
                        return AlipayInfo.getInstance().getApdid();
                    }

                });
    }

    /**
     * On an SSO failure the page just closes, and the exception is not inspected.
     */
    @Override
    public void onFail(SSOException e) {
        // 登录失败
        finish();
    }
    // Override for ILoginListener methods. end


    @Override
    public void onClick(View v) {
        if (v != null)
            switch (v.getId()) {
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 257 is handled, and only when the result code is 258, 0 or 259.
        if (requestCode == 257) {
            if (resultCode == 258 || resultCode == 0 || resultCode == 259) {
                if (data != null) {
                    // The "loginParam" extra is cast to LoginParam; a missing extra gives null and
                    // nothing happens.
                    LoginParam loginParam = (LoginParam) data.getSerializableExtra("loginParam");
                    // With result 259, any non-null loginParam resumes the login. With 258 or 0,
                    // the login resumes only if externParams has "_ap_action" set to
                    // "continueLogin". For example, result 0 with externParams null does nothing.
                    if (loginParam != null && resultCode == 259) {
                        TBSsoLogin.loginAfterH5(this, loginParam);
                    } else if (loginParam != null && loginParam.externParams != null && "continueLogin".equals(loginParam.externParams.get("_ap_action"))) {
                        TBSsoLogin.loginAfterH5(this, loginParam);
                    }
                }
            }
        }
    }
}
