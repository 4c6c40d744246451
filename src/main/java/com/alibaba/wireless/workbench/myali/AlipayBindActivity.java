/*
 * Shows whether the current member has an Alipay account bound, and lets the user bind or unbind
 * it. A bind starts by sending the user to the Alipay app for authorization. The result comes back
 * as a URI intent whose auth_code and state are parsed into AuthCodeCallbackModel. That code is
 * exchanged through PayService for an Alipay user id, which is either bound here or handed to a
 * listener kept by PayManager when another screen started the authorization. Unbinding first asks
 * PayManager to check the payment password and only then sends the unbind request. Network replies
 * are posted to the main looper before they touch views or bindAccount, and whether bindAccount is
 * empty decides both what is shown and what the button does.
 */
package com.alibaba.wireless.workbench.myali;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.pay.AlipayUserIdListener;
import com.alibaba.wireless.pay.PayListener;
import com.alibaba.wireless.pay.PayService;
import com.alibaba.wireless.pay.support.BindAlipayManager;
import com.alibaba.wireless.pay.support.PayManager;
import com.alibaba.wireless.pay.support.bind.response.BandAlipayBindResponse;
import com.alibaba.wireless.pay.support.bind.response.BandAlipayBindResponseData;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponse;
import com.alibaba.wireless.pay.support.bind.response.FindMemberByUserIdResponseData;
import com.alibaba.wireless.pay.support.bind.response.UnBandAlipayBindResponse;
import com.alibaba.wireless.pay.support.bind.response.UnBandAlipayBindResponseData;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.workbench.myali.homepage.view.AlipayBindDialog;

import java.util.UUID;

public class AlipayBindActivity extends V6BaseTitleActivity implements View.OnClickListener {
    private static final String TAG = "Alipay1688";
    private ImageView bindIcon;
    private TextView bindText;
    private TextView account;
    /**
     * Account shown when bound; empty means unbound, and onClick uses exactly that test to choose
     * between binding and unbinding. It starts from the "account" extra and is then replaced by
     * the server lookup.
     */
    private String bindAccount;
    private TextView bindDescription1;
    private TextView bindDescription2;
    private TextView bindButton;
    /**
     * Handler on the main looper; every network reply below is posted through it, so views and
     * bindAccount are only changed on the UI thread.
     */
    private SafeHandler safeHandler = new SafeHandler(Looper.getMainLooper());
    /**
     * Created in init(), so it stays null until show() has run; every request method below depends
     * on it.
     */
    private BindAlipayManager bindAlipayManager;
    /**
     * Set by isNeedHandleAuthCallback from the incoming intent's URI, then read for its authCode
     * and state.
     */
    private AuthCodeCallbackModel authCodeCallbackModel;

    /**
     * Broadcast after a successful bind or unbind so other components can refresh.
     */
    public static final String ACTION_BIND_STATUS_CHANGED = "android.alibaba.wireless.action.alipay.bind_status_changed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindAccount = getIntent().getStringExtra("account");
        // A valid callback URI means this launch is the return from Alipay authorization. When
        // another screen started it, no layout is set: the user id is only forwarded to that
        // screen's listener and the activity finishes.
        if (isNeedHandleAuthCallback(getIntent())) {
            // state is non-empty here because isNeedHandleAuthCallback returned isValid(), so
            // isCallingFrom cannot meet a null state.
            if (authCodeCallbackModel.isCallingFrom(getClass().getSimpleName())) {  // 支付宝绑定授权回调。当前界面发起的授权，有当前界面处理回调
                // The layout must be shown first because bindAlipay and its success path need
                // bindAlipayManager and the views.
                show();
                getAlipayAccountIdByAuthCode(true);
            } else {    // 支付宝绑定授权回调。其它界面发起的授权，有其它界面处理回调
                getAlipayAccountIdByAuthCode(false);
            }
        } else {
            // Normal launch: render from the extra, then confirm the real status with the server;
            // show() must come first because it creates bindAlipayManager.
            show();
            checkAlipayBindStatus();
        }
    }

    private void show() {
        setContentView(R.layout.setting_alipay_bind_layout);
        findView();
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so isNeedHandleAuthCallback reads the new callback URI instead of
        // the one that first started the activity.
        setIntent(intent);
        // Only callbacks started by this screen are handled here; show() is not called again, so
        // the existing layout and bindAlipayManager are reused.
        if (isNeedHandleAuthCallback(getIntent())) {
            if (authCodeCallbackModel.isCallingFrom(getClass().getSimpleName())) {  // 支付宝绑定授权回调。当前界面发起的授权，有当前界面处理回调
                getAlipayAccountIdByAuthCode(true);
            }
        }
    }

    private void init() {
        bindAlipayManager = new BindAlipayManager(this);
        // The "account" extra decides the first rendering; checkAlipayBindStatus may replace it
        // when its reply arrives.
        if (TextUtils.isEmpty(bindAccount)) {
            invalidateUnbindStatus();
        } else {
            invalidateBindStatus();
        }
    }

    private void findView() {
        bindIcon = (ImageView) findViewById(R.id.bind_icon);
        bindText = (TextView) findViewById(R.id.bind_text);
        account = (TextView) findViewById(R.id.bind_account);
        bindDescription1 = (TextView) findViewById(R.id.bind_description1);
        bindDescription2 = (TextView) findViewById(R.id.bind_description2);
        bindButton = (TextView) findViewById(R.id.bind_button);
        bindButton.setOnClickListener(this);
    }

    private void invalidateBindStatus() {
        bindIcon.setImageResource(R.drawable.icon_alipay);
        bindText.setText("已绑定支付宝账户");
        account.setText(bindAccount);
        bindDescription1.setText(R.string.alipay_bind_description1);
        bindDescription2.setText(R.string.alipay_bind_description2);
        bindButton.setText("解除绑定");
        bindButton.setTextColor(getResources().getColor(R.color.color_ff7161));
        bindButton.setBackgroundResource(R.drawable.white_btn_selector);
    }

    private void invalidateUnbindStatus() {
        // Clearing bindAccount keeps onClick's choice in line with the unbound state now on
        // screen.
        bindAccount = "";
        bindIcon.setImageResource(R.drawable.icon_unbound);
        bindText.setText("未绑定支付宝账户");
        account.setText("");
        bindDescription1.setText(R.string.alipay_unbind_description1);
        bindDescription2.setText(R.string.alipay_unbind_description2);
        bindButton.setText("立即绑定");
        bindButton.setTextColor(getResources().getColor(R.color.white));
        bindButton.setBackgroundResource(R.drawable.orange_btn_selector);
    }

    private void handleBindSuccess() {
        // Re-queries the server instead of rendering directly, because the account name comes from
        // the member lookup, not from the bind response.
        sendBroadcast(new Intent(ACTION_BIND_STATUS_CHANGED));
        checkAlipayBindStatus();
    }

    private void handleUnbindSuccess() {
        sendBroadcast(new Intent(ACTION_BIND_STATUS_CHANGED));
        invalidateUnbindStatus();
    }

    @Override
    protected String getCommonTitle() {
        return "我的支付宝";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_button) {
            // Network is checked before either action; without it only a toast is shown and
            // nothing is sent.
            if (PhoneInfo.checkNetWork(this)) {
                if (TextUtils.isEmpty(bindAccount)) {   // 立即绑定
                    authAlipayApp();
                } else {                                // 解除绑定
                    unbindAlipay();
                }
            } else {
                Toast.makeText(AlipayBindActivity.this, "亲，未发现网络连接，请检查您的网络配置哦！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 授权支付宝App
     */
    private void authAlipayApp() {
        // Passes the simple class name, the same string that isCallingFrom later compares with the
        // callback's state parameter.
        PayManager.getInstance().authAlipayApp(this, getClass().getSimpleName());
    }

    /**
     * 绑定支付宝
     */
    private void bindAlipay(String userId) {
        // Success needs both the inner data's isSuccess() and the outer response not failing.
        // Missing inner data gives a generic failure dialog, while a null response is dropped with
        // only debug logging.
        bindAlipayManager.bindAlipay(userId, new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult data) {
                safeHandler.post(new Runnable() {
                    public void run() {
                        BandAlipayBindResponse response = (BandAlipayBindResponse) data.getData();
                        if (response == null) {
                            if (Global.isDebug()) {
                                Log.e(TAG, "bindAlipayByAlipayUserId fail response == null");
                                ToastUtil.showToast("通过支付宝userid绑定会员线接口失败，response为空");
                            }
                            return;
                        }
                        BandAlipayBindResponseData responseData = response.getData();
                        if (responseData != null) {
                            if (responseData.isSuccess() && !response.isFail()) {
                                if (Global.isDebug()) {
                                    ToastUtil.showToast("绑定支付宝成功");
                                }
                                handleBindSuccess();
                            } else {
                                // Stays empty when only the outer response failed, so the dialog
                                // then shows just the fixed reason line.
                                String exceptionMessage = "";
                                if (!responseData.isSuccess()) {
                                    exceptionMessage = responseData.model.getErrorMessage();
                                }
                                // Skip the dialog when the activity is already finishing.
                                if (!isFinishing()) {
                                    AlipayBindDialog dialog = new AlipayBindDialog(AlipayBindActivity.this);
                                    dialog.setTitleText("暂时无法绑定");
                                    dialog.setContentText("您有以下原因影响绑定支付宝。\n" + exceptionMessage);
                                    dialog.show();
                                }
                            }
                        } else {
                            if (!isFinishing()) {
                                AlipayBindDialog dialog = new AlipayBindDialog(AlipayBindActivity.this);
                                dialog.setContentText("绑定失败");
                                dialog.show();
                            }
                        }
                    }
                });
            }

            @Override
            public void onProgress(String key, int isFinished, int total) {

            }
        });
    }

    private void unbindAlipay() {
        // The unbind request is sent only from onPaySuccess, after the password check passes, with
        // a fresh random UUID on each attempt. onPayFailed does nothing, so the screen stays in
        // the bound state.
        PayManager.getInstance().checkPWD(AlipayBindActivity.this, "1", UUID.randomUUID().toString(), "common", "", new PayListener() {
            @Override
            public void onPaySuccess(Context context, String orderId, String grarmmar, String ad) {
                bindAlipayManager.unbindAlipay(new NetDataListener() {
                    @Override
                    public void onDataArrive(final NetResult data) {
                        safeHandler.post(new Runnable() {
                            public void run() {
                                UnBandAlipayBindResponse response = (UnBandAlipayBindResponse) data.getData();
                                if (response == null) {
                                    if (Global.isDebug()) {
                                        Log.e(TAG, "unbindAlipay fail response == null");
                                        ToastUtil.showToast("bindAlipay fail response == null");
                                    }
                                    return;
                                }
                                UnBandAlipayBindResponseData responseData = response.getData();
                                if (responseData != null) {
                                    // Same success rule as binding: inner data must succeed and
                                    // the outer response must not fail.
                                    if (responseData.isSuccess() && !response.isFail()) {
                                        if (Global.isDebug()) {
                                            ToastUtil.showToast("解绑成功");
                                        }
                                        handleUnbindSuccess();
                                    } else {
                                        String exceptionMessage = "";
                                        if (!responseData.isSuccess()) {
                                            exceptionMessage = responseData.model.getErrorMessage();
                                        }
                                        if (!isFinishing()) {
                                            AlipayBindDialog dialog = new AlipayBindDialog(AlipayBindActivity.this);
                                            dialog.setTitleText("暂时无法解绑");
                                            dialog.setContentText("您有以下原因影响解绑支付宝，请先前往电脑端完成相应操作。\n" + exceptionMessage);
                                            dialog.show();
                                        }
                                    }
                                } else {
                                    if (!isFinishing()) {
                                        AlipayBindDialog dialog = new AlipayBindDialog(AlipayBindActivity.this);
                                        dialog.setTitleText("暂时无法解绑");
                                        dialog.setContentText("解绑失败");
                                        dialog.show();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(String key, int isFinished, int total) {

                    }
                });
            }

            @Override
            public void onPayFailed(Context context, String orderId, String grarmmar, String ad) {

            }
        });
    }

    /**
     * 检查支付宝绑定状态
     */
    private void checkAlipayBindStatus() {
        // Any reply without a bound account, including missing inner data, renders the unbound
        // state; a null response leaves the screen unchanged.
        bindAlipayManager.findMemberByUserId(new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult data) {
                safeHandler.post(new Runnable() {
                    public void run() {
                        FindMemberByUserIdResponse response = (FindMemberByUserIdResponse) data.getData();
                        if (response == null) {
                            return;
                        }
                        FindMemberByUserIdResponseData responseData = response.getData();
                        if (responseData != null && responseData.hasBindAlipayAccount()) {
                            bindAccount = responseData.getAlipayAccount();
                            invalidateBindStatus();
                        } else {
                            bindAccount = "";
                            invalidateUnbindStatus();
                        }
                    }
                });
            }

            @Override
            public void onProgress(String key, int isFinished, int total) {

            }
        });
    }

    /**
     * Parses only URIs that begin with the fixed authAlipayResult prefix followed by a query
     * string; anything else yields an empty, invalid model. For example, prefix +
     * "?auth_code=abc&state=AlipayBindActivity" gives authCode "abc" and state
     * "AlipayBindActivity", and the model becomes valid on the second pair. Pairs are split on '&'
     * without URL decoding. The loop stops once both fields are set, so later duplicates are
     * ignored.
     */
    private AuthCodeCallbackModel getAuthCodeCallback(Uri data) {
        String uri = data.toString();
        AuthCodeCallbackModel model = new AuthCodeCallbackModel();
        String prefix = "ALIPAY_APP_SCHEME_PLACEHOLDER" + "://authAlipayResult";
        if (uri.startsWith(prefix)) {
            uri = uri.substring(prefix.length());
            if (uri.startsWith("?")) {
                uri = uri.substring(1);
                String[] paramKeyValue = uri.split("&");
                for (String keyValue : paramKeyValue) {
                    if (keyValue.startsWith("auth_code=")) {
                        model.authCode = keyValue.substring("auth_code=".length(), keyValue.length());
                        if (Global.isDebug()) {
                            Log.e(TAG, "authCode=" + model.authCode);
                            ToastUtil.showToast("authCode=" + model.authCode);
                        }
                        if (model.isValid()) {
                            break;
                        }
                    } else if (keyValue.startsWith("state=")) {
                        model.state = keyValue.substring("state=".length(), keyValue.length());
                        if (model.isValid()) {
                            break;
                        }
                    }
                }
            }
        }
        return model;
    }

    /**
     * 是否是支付宝绑定授权回调
     */
    private boolean isNeedHandleAuthCallback(Intent intent) {
        // As a side effect this stores the parsed model in authCodeCallbackModel, which onCreate
        // and onNewIntent read right after calling it.
        if (intent != null && intent.getData() != null) {
            Uri data = intent.getData();
            if (Global.isDebug()) {
                Log.e(TAG, data.toString());
            }
            authCodeCallbackModel = getAuthCodeCallback(data);
            return authCodeCallbackModel.isValid();
        }
        return false;
    }

    /**
     * 通过AuthCode获取支付宝用户Id
     */
    private void getAlipayAccountIdByAuthCode(final boolean isCallingFrom) {
        // PayService is initialised on every call before the auth code is exchanged for the Alipay
        // user id.
        PayService payService = ServiceManager.get(PayService.class);
        payService.init(this, null);
        payService.getAlipayAccountId(this, "common", authCodeCallbackModel.authCode, new AlipayUserIdListener() {
            @Override
            public void onSuccess(String alipayUserId) {
                if (Global.isDebug()) {
                    ToastUtil.showToast("通过authCode获取userId=" + alipayUserId);
                    Log.e(TAG, alipayUserId);
                }
                if (isCallingFrom) { // 当前界面绑定支付宝
                    bindAlipay(alipayUserId);
                } else {  // 回调其它界面
                    // The shared listener is reset after one use so it fires once; the activity
                    // finishes whether or not a listener was set.
                    AlipayUserIdListener listener = PayManager.getInstance().getAlipayUserIdListener();
                    if (listener != null) {
                        listener.onSuccess(alipayUserId);
                        PayManager.getInstance().resetAlipayUserIdListener();
                    }
                    finish();
                }
            }

            @Override
            public void onFailed() {
                if (Global.isDebug()) {
                    Log.e(TAG, "通过authCode获取userId失败");
                    ToastUtil.showToast("通过authCode获取userId失败");
                }
                // When this screen started the authorization, a failure leaves the screen as it
                // is, with no message outside debug builds.
                if (!isCallingFrom) {
                    AlipayUserIdListener listener = PayManager.getInstance().getAlipayUserIdListener();
                    if (listener != null) {
                        listener.onFailed();
                        PayManager.getInstance().resetAlipayUserIdListener();
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Parsed result of the authorization callback URI; both fields stay null until their
     * parameters are found.
     */
    public class AuthCodeCallbackModel {
        String authCode;
        String state;

        public boolean isValid() {
            return !TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(state);
        }

        /**
         * 以String判断是否是此类发起的，逻辑比较简单
         */
        public boolean isCallingFrom(String fromCls) {
            // Only call after isValid() returned true, since a null state would throw here.
            return state.equals(fromCls);
        }
    }

}
