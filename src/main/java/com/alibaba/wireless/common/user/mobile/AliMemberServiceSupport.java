/*
 * Connects the app's member service interface to the login SDK. init reads the service config into
 * the environment type, the static B2BAppProvider fields and LoginConfig.loginUI. doLazyInit then
 * passes the stored context and environment type to UserIniter. login(boolean) chooses between a
 * direct Login.login call, a silent login on a valid session and starting the unify login
 * activity, using mLoginType, LoginConfig.loginUI, the stored sid and token, and SSO support. A
 * lifecycle callback registered in the constructor tracks the last resumed activity, which
 * loginTaobao and loginAliPay use as the launch target, while listeners and the account handler
 * are forwarded to the B2BCallback singleton.
 */
package com.alibaba.wireless.common.user.mobile;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AlipayInfo;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.rpc.login.model.SessionList;
import com.ali.user.mobile.rpc.login.model.SessionModel;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.abtest.DefaultBucket;
import com.alibaba.wireless.abtest.NewBucket;
import com.alibaba.wireless.abtest.OldBucket;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BAppProvider;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BCallback;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BMemberModel;
import com.alibaba.wireless.config.LoginConfig;
import com.alibaba.wireless.core.EnvEnum;
import com.alibaba.wireless.core.LazyInitService;
import com.alibaba.wireless.core.ServiceConfig;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.login.AlibabaLogin;
import com.alibaba.wireless.login.TaobaoLogin;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.IAliMemberAccountHandler;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.MapUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.utils.CommonUtil;
import com.alibaba.wireless.valve.Valve;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.login4android.Login;
import com.taobao.login4android.biz.logout.LogoutBusiness;
import com.taobao.login4android.login.LoginController;
import com.taobao.login4android.membercenter.account.AccountListComponent;
import com.taobao.login4android.session.SessionManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户模块
 */
public class AliMemberServiceSupport extends LazyInitService implements AliMemberService {
    /**
     * 运行环境 1 Daily
     * 2 pre
     * 3 online
     */
    private int envType = 1;

    /**
     * Set only by init. The SSO branch of login and logoutAll both use it, so init must run before
     * them.
     */
    private Context context;
    /**
     * Created and registered with the application in the constructor, and the only source of the
     * activity the SSO launches start from.
     */
    private LoginLifeCycleCallBack lifeCycleCallBack;
    /**
     * Set true by logout and otherwise changed only through setHasLogout; nothing in this class
     * resets it.
     */
    private boolean hasLogout;
    /**
     * Set true by logoutAll and otherwise changed only through setHasAllLogout.
     */
    private boolean hasAllLogout;
    /**
     * Set by setLoginABConfig. Only the value 0 lets login take the direct path when loginUI is 1
     * or 4.
     */
    private int mLoginType = 0;
    private LogoutBusiness logoutBusiness;
    /**
     * When non-null, it is called at the start of every login(boolean), before any path is chosen.
     */
    private OnPreLoginListener mPreLoginListener;
    /**
     * Activity class that login starts when SSO is supported but the session is invalid;
     * setUnifyLoginActivity can replace it.
     */
    private String mUnifyLoginActivity = "com.alibaba.wireless.UnifyLoginActivity";

    /**
     * Holds a weak reference to the most recently resumed activity, so SSO can be launched from it
     * without the reference keeping the activity in memory.
     */
    private static class LoginLifeCycleCallBack implements Application.ActivityLifecycleCallbacks {
        private WeakReference<Activity> mActivity;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Clears and drops the previous reference before storing the new one, so only one
            // activity is tracked at a time.
            if (mActivity != null) {
                mActivity.clear();
                mActivity = null;
            }
            mActivity = new WeakReference<Activity>(activity);

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        /**
         * Returns null both before any activity has resumed and after the tracked activity has
         * been garbage collected.
         */
        public Activity getTopActivity() {
            if (mActivity != null) {
                return mActivity.get();
            }
            return null;
        }
    }

    public boolean isHasLogout() {
        return hasLogout;
    }

    public void setHasLogout(boolean hasLogout) {
        this.hasLogout = hasLogout;
    }

    public boolean isHasAllLogout() {
        return hasAllLogout;
    }

    public void setHasAllLogout(boolean hasAllLogout) {
        this.hasAllLogout = hasAllLogout;
    }

    public AliMemberServiceSupport() {
        // Each new instance registers another callback with the application and puts the three A/B
        // buckets into Valve again.
        lifeCycleCallBack = new LoginLifeCycleCallBack();
        AppUtil.getApplication().registerActivityLifecycleCallbacks(lifeCycleCallBack);
        Valve.put(new NewBucket());
        Valve.put(new OldBucket());
        Valve.put(new DefaultBucket());
    }

    @Override
    public void addLoginListener(LoginListener loginListener) {
        B2BCallback.getInstance().addLoginListener(loginListener);
    }

    @Override
    public void removeLoginListener(LoginListener loginListener) {
        B2BCallback.getInstance().removeLoginListener(loginListener);
    }

    @Override
    public synchronized void login(boolean isActive) {
        if (mPreLoginListener != null) {
            mPreLoginListener.onPreLogin();
        }
        // With mLoginType 0 and loginUI 1 or 4, this check returns true and the call goes straight
        // to Login.login(isActive), skipping the sid, token and SSO checks.
        if (mLoginType == 0 && (LoginConfig.loginUI == 1 || LoginConfig.loginUI == 4)) {
            Login.login(isActive);
        } else {
            // The sid and the token must both be non-null for the user to count as already logged
            // in here.
            if (LoginStorage.getInstance().getSid() != null && LoginStorage.getInstance().getToken() != null) {
                // 已登陆
                Login.login(isActive);
            } else if (isActive
                    && (SsoLogin.isSupportTBSsoV2(AppBaseUtil.getApplication()) || SsoLogin.isSupportAliaySso())) {
                // sso登陆
                if (SessionManager.getInstance(context).checkSessionValid()) {
                    // session有效,静默登陆
                    Login.login(true);
                } else {
                    Intent intent = new Intent();
                    intent.setClassName(context, mUnifyLoginActivity);
                    // Starting an activity from a context that is not an activity, such as the
                    // application, requires FLAG_ACTIVITY_NEW_TASK. init may have received either
                    // kind of context.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            } else {
                // Passive calls, and devices supporting neither SSO, fall back to the SDK login.
                Login.login(isActive);
            }
        }
    }

    @Override
    public void showLoginUI(Context context) {
        boolean shouldShowLoginUI = false;
        // B2BCallback.isLogining is tested and set under B2BCallback.lock, so only one caller gets
        // to open the page. While the flag stays true, later calls return without opening
        // anything.
        synchronized (B2BCallback.lock) {
            if (B2BCallback.isLogining) {
                shouldShowLoginUI = false;
            } else {
                shouldShowLoginUI = true;
                B2BCallback.isLogining = true;
            }
        }

        if (shouldShowLoginUI) {
            // The page is opened outside the lock, so the lock is held only for the flag test.
            LoginController.getInstance().openLoginPage(context);
        }
    }

    @Override
    public synchronized void logout() {
        if (logoutBusiness == null) {
            logoutBusiness = new LogoutBusiness();
        }
        Login.logout();
        hasLogout = true;
    }

    @Override
    public boolean isLogin() {
        // Validity comes from the SDK session and not from LoginStorage. Each call that finds a
        // valid session also runs CommonUtil.checkCookie.
        boolean isLogin = SessionManager.getInstance(AppBaseUtil.getApplication()).checkSessionValid();
        if (isLogin) {
            CommonUtil.checkCookie();
        }
        return isLogin;
    }

    /**
     * This getter and the next two read LoginStorage, so their values can disagree with isLogin,
     * which asks SessionManager.
     */
    @Override
    public String getUserId() {
        return LoginStorage.getInstance().getUserId();
    }

    @Override
    public String getSid() {
        return LoginStorage.getInstance().getSid();
    }

    @Override
    public String getLoginId() {
        return LoginStorage.getInstance().getLoginId();
    }

    /**
     * This hook and the next two do nothing in this class.
     */
    @Override
    public void destory() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    /**
     * Type 1 runs AlibabaLogin without an activity. Types 2 and 4 return silently when the
     * activity is null, and any other type does nothing. Exceptions from launchAlipay are printed
     * and not rethrown.
     */
    @Override
    public void login(Activity activity, int type) {
        switch (type) {
        case 1:
            AlibabaLogin login = new AlibabaLogin();
            login.login(null);
            break;
        case 2:
            if (activity == null) {
                return;
            }
            TaobaoLogin taobaoLogin = new TaobaoLogin();
            taobaoLogin.login(activity);
            break;
        case 4:
            if (activity == null) {
                return;
            }
            try {
                SsoLogin.launchAlipay(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
    }

    @Override
    public boolean isSupportTaobao() {
        return SsoLogin.isSupportTBSsoV2(AppBaseUtil.getApplication());
    }

    @Override
    public boolean loginTaobao() {
        // Gives SsoLogin.launchTao the device and app identifiers. Each getter reads
        // DataProviderFactory's provider, AlipayInfo or AppInfo at the moment the SDK asks for it.
        ISsoRemoteParam param = new ISsoRemoteParam() {

            @Override
            public String getTtid() {
                return DataProviderFactory.getDataProvider().getTTID();
            }

            @Override
            public String getImei() {
                return DataProviderFactory.getDataProvider().getImei();
            }

            @Override
            public String getImsi() {
                return DataProviderFactory.getDataProvider().getImsi();
            }

            @Override
            public String getDeviceId() {
                return DataProviderFactory.getDataProvider().getDeviceId();
            }

            @Override
            public String getAppKey() {
                return DataProviderFactory.getDataProvider().getAppkey();
            }

            @Override
            public String getApdid() {
                return AlipayInfo.getInstance().getApdid();
            }

            @Override
            public String getUmidToken() {
                return AppInfo.getInstance().getUmidToken();
            }

            @Override
            public String getAtlas() {
                // The provider env type 1 maps to "daily"; env types 2 and 3 give an empty string.
                return DataProviderFactory.getDataProvider().getEnvType() == 1 ? "daily" : "";
            }

            @Override
            public String getServerTime() {
                return "null";
            }
        };

        // The launch needs the last resumed activity. With none tracked, or with the tracked one
        // collected, the method returns false and shows no toast.
        Activity context = null;

        if (lifeCycleCallBack != null) {
            context = lifeCycleCallBack.getTopActivity();
        }

        if (context == null) {
            return false;
        }

        // If this support check fails, a toast is shown and false is returned. If the check passes
        // but launchTao throws SSOException, the exception is printed and false is returned.
        boolean isSupportTaobao = SsoLogin.isSupportTBSsoV2(AppUtil.getApplication());

        if (isSupportTaobao) {
            try {
                SsoLogin.launchTao(context, param);
                return true;
            } catch (SSOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            ToastUtil.showToast("该手机淘宝版本不支持免登操作,请升级最近的淘宝客户端");
            return false;
        }
    }

    @Override
    public boolean loginAliPay() {
        // Follows the same flow as loginTaobao, except that the launch is checked with
        // isSupportAliaySso and any exception is caught.
        Activity context = null;

        if (lifeCycleCallBack != null) {
            context = lifeCycleCallBack.getTopActivity();
        }

        if (context == null) {
            return false;
        }

        boolean isSupportAlipay = SsoLogin.isSupportAliaySso();

        if (isSupportAlipay) {
            try {
                SsoLogin.launchAlipay(context);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            ToastUtil.showToast("该手机支付宝版本不支持免登操作,请升级最近的支付宝客户端");
            return false;
        }
    }

    @Override
    public void init(Context context, ServiceConfig config) {
        this.context = context;

        // Only ONLINE and PREPARE change envType, to 3 and 2. Any other env_mode, or a missing
        // one, keeps the default of 1.
        String envMode = config.get("env_mode");
        if (EnvEnum.ONLINE.getEnvMode().equals(envMode)) {
            envType = 3;
        } else if (EnvEnum.PREPARE.getEnvMode().equals(envMode)) {
            envType = 2;
        }

        B2BAppProvider.deviceId = config.get("DEVICEID");
        B2BAppProvider.productVersion = config.get("PRODUCT_VERSION");
        // Boolean.parseBoolean ignores case and returns false for a missing value, so "TRUE"
        // enables debug and an absent IS_DEBUG disables it.
        B2BAppProvider.isDebug = Boolean.parseBoolean(config.get("IS_DEBUG"));
        B2BAppProvider.ttid = config.get("ttid");
        B2BAppProvider.imei = config.get("IMEI");
        B2BAppProvider.imsi = config.get("IMSI");
        B2BAppProvider.showRegister = Boolean.parseBoolean(config.get("showRegister"));

        String loginuiControl = config.get("com.alibaba.wireless.user.AliMemberService");
        // LoginConfig.loginUI is changed only when this entry is non-empty; otherwise it keeps
        // whatever value it already had.
        if (!TextUtils.isEmpty(loginuiControl)) {
            JSONObject jsonObject = JSON.parseObject(loginuiControl);
            // An absent show_1688_login, or any value other than true or "true", counts as
            // false. true sets loginUI to 2, which sends
            // login() into the session and SSO checks.
            boolean show_1688_login = Boolean.parseBoolean(String.valueOf(jsonObject.get("show_1688_login")));
            if (show_1688_login) {
                LoginConfig.loginUI = 2;
            } else {
                LoginConfig.loginUI = 1;
            }
        }
    }

    @Override
    public void doLazyInit() {
        // A new UserIniter is built on each call from the context and envType that init stored, so
        // init must have run first.
        UserIniter userIniter = new UserIniter();
        userIniter.init(context, envType);
    }

    @Override
    public void openMultiLogin(Activity activity) {
        AccountListComponent.openMultiAccountPage(activity);
    }

    @Override
    public void logoutAll() {
        // Passes the SDK's current site, sid and token, together with LoginStorage's user id and
        // the context from init, and then sets hasAllLogout.
        Login.logout(context, Login.getLoginSite(), Login.getSid(), Login.getLoginToken(), getUserId(), true);
        hasAllLogout = true;
    }

    @Override
    public List<String> getAllAccountIds() {
        // Collects the login id of each stored session whose loginServiceExt holds a non-empty
        // "1688ext" JSON entry. For example, with three sessions where one lacks the entry and one
        // has JSON that does not parse, only one id is returned. A failure while reading the file
        // returns the ids collected so far, possibly an empty list.
        List<String> loginIdList = new ArrayList<String>();
        try {
            SessionList sessionList = SecurityGuardManagerWraper.getSessionListFromFile();
            if (sessionList != null && sessionList.sessionModels != null && sessionList.sessionModels.size() > 0) {
                for (int i = 0; i < sessionList.sessionModels.size(); i++) {
                    SessionModel model = sessionList.sessionModels.get(i);
                    if (model != null && model.loginServiceExt != null) {
                        String ext1688Str = model.loginServiceExt.get("1688ext");
                        if (!TextUtils.isEmpty(ext1688Str)) {
                            B2BMemberModel memberModel = null;
                            try {
                                memberModel = JSON.parseObject(ext1688Str, B2BMemberModel.class);
                            } catch (JSONException e) {
                                Log.e("AliMemberServiceSupport", "getAllAccountIds JSONException");
                            } catch (Exception e) {
                                Log.e("AliMemberServiceSupport", "getAllAccountIds Exception");
                            }

                            if (memberModel != null) {
                                // The parsed login id is added as it is, even if it is null.
                                loginIdList.add(memberModel.getLoginId());
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return loginIdList;
    }

    @Override
    public List<String> getAllAccountUserIds() {
        // Unlike getAllAccountIds, this takes the userId of every session with no extension
        // filter. A Throwable raised inside the loop returns the ids gathered before it.
        List<String> userIdList = new ArrayList<String>();
        try {
            SessionList sessionList = SecurityGuardManagerWraper.getSessionListFromFile();
            if (sessionList != null && sessionList.sessionModels != null && sessionList.sessionModels.size() > 0) {
                for (int i = 0; i < sessionList.sessionModels.size(); i++) {
                    userIdList.add(sessionList.sessionModels.get(i).userId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return userIdList;
    }

    @Override
    public void setAccountHandler(IAliMemberAccountHandler aliMemberAccountHandler) {
        // Stored on the B2BCallback singleton, not in this instance.
        B2BCallback.getInstance().setAccountHandler(aliMemberAccountHandler);
    }

    /**
     * 设置登录相关的ab实验
     */
    public void setLoginABConfig(int loginType) {
        // Any non-zero value sends login into the sid, token and SSO checks, whatever the value of
        // loginUI.
        mLoginType = loginType;
    }

    public void setUnifyLoginActivity(String unifyLoginActivity) {
        // login resolves this class name in the package of the context passed to init.
        mUnifyLoginActivity = unifyLoginActivity;
    }

    /**
     * 设置登陆前回调
     */
    public void setPreLoginListener(OnPreLoginListener listener) {
        // Passing null turns the pre-login callback off.
        this.mPreLoginListener = listener;
    }

    /**
     * 设置标题和协议条目，为空时不设置
     */
    public void setTitleAndProtocolItems(String title, Map<String, String> protocolItems) {

        // The title and the protocol items are applied independently, so either one can be set
        // without the other.
        if (!TextUtils.isEmpty(title)) {
            CommonUtil.setTitle(title);
        }
        if (!MapUtil.isEmpty(protocolItems)) {
            CommonUtil.setProtocolItems(protocolItems);
        }

    }
}
