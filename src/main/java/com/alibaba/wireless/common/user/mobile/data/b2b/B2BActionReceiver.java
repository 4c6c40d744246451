/*
 * Receives login-component broadcasts and maps the action string onto a LoginAction. Login
 * outcomes are forwarded to B2BCallback, which notifies listeners and the event bus. Cookies are
 * synced or removed alongside, depending on the outcome and on an A/B test flag. A toast
 * describing the event appears only while B2BAppProvider.isDebug is set, and register, user-login
 * and cookie-refresh actions produce nothing but that toast.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.abtest.LoginTaskABTest;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.utils.CookieUtils;
import com.alibaba.wireless.valve.Valve;
import com.taobao.login4android.broadcast.LoginAction;

/**
 * ALiuser组件广播接收器
 *
 */
public class B2BActionReceiver extends BroadcastReceiver {
    public static final String TAG = "AliuserActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action are ignored, since the action string alone selects the
        // branch below.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        LoginAction loginAction = LoginAction.valueOf(action);

        Log.d("B2BActionReceiver", "action = " + action + ", logoutType = " + intent.getStringExtra("logoutType"));

        // The A/B test object is fetched on every broadcast; its isNew flag decides below whether
        // general cookies are synced after a successful login.
        LoginTaskABTest loginTaskABTest = (LoginTaskABTest) Valve.get("AB_", "4083");
        boolean abNew = loginTaskABTest.isNew();
        switch (loginAction) {
            case NOTIFY_REGISTER_SUCCESS:
                showToast(context, "注册成功");
                break;
            case NOTIFY_LOGIN_SUCCESS:
                //登录成功
                B2BCallback.getInstance().invoke(action);

                // Only the old A/B branch syncs general cookies here; the cookie sync on the next
                // line runs in both branches.
                if (!abNew) CookieUtils.syncCookies();
                CookieUtils.syncAlipayCookie();

                showToast(context, "登录成功");
                break;
            case NOTIFY_LOGOUT:
                CookieUtils.removeAlipayCookies();
                // Logout is the only case that forwards the intent, because B2BCallback reads the
                // logoutType extra from it for actions other than success, cancel and failure.
                B2BCallback.getInstance().invoke(action, intent);
                break;
            case NOTIFY_LOGIN_FAILED:
                //登录失败
                B2BCallback.getInstance().invoke(action);

                CookieUtils.removeAlipayCookies();
                showToast(context, "登录失败");

                // Every login failure is also committed as a failed AppMonitor alarm under this
                // receiver's TAG.
                AppMonitor.Alarm.commitFail(TAG, "loginReceiver", "001", "登录失败");
                break;
            case NOTIFY_LOGIN_CANCEL:
                //登录取消
                B2BCallback.getInstance().invoke(action);
                showToast(context, "登录取消");
                break;
            case NOTIFY_USER_LOGIN:
                showToast(context, "打开登录页面");
                break;
            case NOTIFY_REFRESH_COOKIES:
                showToast(context, "登陆refreshCookies结果：" + intent.getBooleanExtra("refreshResult", false));
                break;
        }
    }

    private void showToast(Context context, String content) {
        if (B2BAppProvider.isDebug) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }
    }

}
