/*
 * Keeps login state for the chat module. A lazily built singleton reads the current user id and
 * holds an anonymous-session flag. Static helpers report whether the main chat account or a given
 * account has logged in, whether the app-level login exists or is in progress, and the stored head
 * image URL. wwLoginStatus is shared static state that isLoging reads, and nothing in this class
 * writes it besides its initializer. destory drops the singleton, so the next getInstance builds a
 * fresh one.
 */
package com.alibaba.wireless.wangwang.core;

import android.text.TextUtils;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.login4android.constants.LoginStatus;

public final class WXAliContext {
    /**
     * Three values for wwLoginStatus; of these, only LOGINING is tested here, by isLoging.
     */
    public static final int WW_LOGIN_STATUS_NO_LOGIN = 0;
    public static final int WW_LOGIN_STATUS_LOGINED = 1;
    public static final int WW_LOGIN_STATUS_LOGINING = 2;
    /**
     * Public, static and not volatile; it starts at NO_LOGIN.
     */
    public static int wwLoginStatus = WW_LOGIN_STATUS_NO_LOGIN;
    private String userId;
    private static volatile WXAliContext instance;
    private boolean isReceiveAnonym;

    private WXAliContext() {

    }

    /**
     * Synchronized on the class, as destory is, so creating and clearing the instance never
     * interleave; after destory the next call returns a new object whose anonymous flag is back to
     * false.
     */
    public static synchronized WXAliContext getInstance() {
        if (instance == null) {
            instance = new WXAliContext();
        }
        return instance;
    }

    /**
     * Reads the login id fresh from LoginStorage on every call and caches it in the field. It
     * raises an AppMonitor failure alarm when a sid exists but the id is empty, and on every call
     * with no sid, adding the id to the message when one is present; the alarms never change the
     * returned value.
     */
    public String getUserId() {
        userId = LoginStorage.getInstance().getLoginId();
        // A non-empty sid is taken as the logged-in case.
        if (!TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {//已登录情况下userid为空
            if (TextUtils.isEmpty(userId)) {
                AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginStorage", "LoginStoreage中的Sid = " + LoginStorage.getInstance().getSid() + "; userId为空", "trace:" + Log.getStackTraceString(new Exception()) + ";exMsg1:exMsg1; exMsg2:exMsg2; ");
            }
        } else {//未登录情况
            if (TextUtils.isEmpty(userId)) {
                AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginStorage", "LoginStoreage中的Sid = " + LoginStorage.getInstance().getSid() + "; userId为空", "trace:" + Log.getStackTraceString(new Exception()) + ";exMsg1:exMsg1; exMsg2:exMsg2; ");
            } else {
                AppMonitor.Alarm.commitFail("talkbusinesswangwang", "LoginStorage", "LoginStoreage中的Sid = " + LoginStorage.getInstance().getSid() + "; userId = " + userId, "trace:" + Log.getStackTraceString(new Exception()) + ";exMsg1:exMsg1; exMsg2:exMsg2; ");
            }
        }
        return userId;
    }

    /**
     * Unlike getUserId, this raises no alarm and returns the id with the prefix added by
     * WWAliUtil.
     */
    public static String getPrefixUserId() {
        return WWAliUtil.getNameWithAliPrefix(LoginStorage.getInstance().getLoginId());
    }

    /**
     * True only when userId equals the account's id with "cnalichn" put in front; an account id
     * "abc" matches "cnalichnabc" but not "abc", and a null userId gives false.
     */
    public static boolean isCurrentUserId(WWAccount wwAccount, String userId) {
        if (wwAccount == null) {
            return false;
        }

        return ("cnalichn" + wwAccount.getUserId()).equals(userId);
    }

    /**
     * True only when a main account exists, has an IM core, and that core's state is
     * YWLoginState.success; any other state, logging in included, yields false.
     */
    public static boolean isLogin() {
        if (MultiAccountServiceManager.getInstance().getMainAccount() != null && MultiAccountServiceManager.getInstance().getMainAccount().getIMCore() != null) {
            YWIMCore ywimCore = MultiAccountServiceManager.getInstance().getMainAccount().getIMCore();
            if (ywimCore == null) {
                Log.d("talkbusinesswangwang", "WXAliContext.isLogin ywimCore == null isLogin = false");
                return false;
            }

            if (ywimCore.getLoginState() == YWLoginState.success) {
                Log.d("talkbusinesswangwang", "WXAliContext.isLogin isLogin = true");

                return true;
            } else {
                Log.d("talkbusinesswangwang", "WXAliContext.isLogin isLogin = false");

                return false;
            }

        } else {
            Log.d("talkbusinesswangwang", "WXAliContext.isLogin MultiAccountServiceManager.getInstance().getMainAccount().getIMCore() == null isLogin = false");
            return false;
        }
    }

    /**
     * Same test for a given account; a null account or one with no IM core returns false.
     */
    public static boolean isLogin(WWAccount wwAccount) {

        if (wwAccount != null && wwAccount.getIMCore() != null) {
            YWIMCore ywimCore = wwAccount.getIMCore();
            if (ywimCore == null) {
                Log.d("talkbusinesswangwang", "WXAliContext.isLogin ywimCore == null isLogin = false");
                return false;
            }

            if (ywimCore.getLoginState() == YWLoginState.success) {
                Log.d("talkbusinesswangwang", "WXAliContext.isLogin isLogin = true");

                return true;
            } else {
                Log.d("talkbusinesswangwang", "WXAliContext.isLogin isLogin = false");

                return false;
            }

        } else {
            Log.d("talkbusinesswangwang", "WXAliContext.isLogin MultiAccountServiceManager.getInstance().getIMCore() == null isLogin = false");
            return false;
        }
    }

    /**
     * Reflects only the shared static flag, not the IM core's own state.
     */
    public static boolean isLoging() {
        return wwLoginStatus == WW_LOGIN_STATUS_LOGINING;
    }

    /**
     * App-level login, checked apart from the chat login tested by isLogin.
     */
    public static boolean is1688Login() {
        return AppUtils.hasLogin(AppUtil.getApplication());
    }

    public static boolean is1688Logining() {
        return LoginStatus.isLogining();
    }

    public static synchronized void destory() {
        instance = null;
    }

    /**
     * The head URL is looked up by the raw login id, without the prefix.
     */
    public static String getHeadPath() {
        return WWAliUtil.getWXDataPreference().getAccountHeadUrl(LoginStorage.getInstance().getLoginId());
    }

    /**
     * 是否是匿名会话
     */
    public boolean isReceiveAnonym() {
        return isReceiveAnonym;
    }

    /**
     * Plain per-instance field, so the value is lost when destory clears the singleton.
     */
    public void setReceiveAnonym(boolean isReceiveAnonym) {
        this.isReceiveAnonym = isReceiveAnonym;
    }

}
