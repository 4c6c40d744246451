/*
 * Launcher task that wires up the member login service at startup and then tries an automatic
 * login. run registers the task on the default EventBus, fetches the service, and installs an
 * account handler that clears the ETag cache on a login-success notice. It also installs a
 * pre-login listener that sets the login AB config to 1, then calls autoLogin. autoLogin adds a
 * login listener once, which records the server time and sends a buyer red-dot request on success,
 * and it starts a login if none is active. LoginEvents received on the bus re-inject cookies and,
 * on success, upload a CPS login record.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.content.Intent;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.common.user.mobile.AliMemberServiceSupport;
import com.alibaba.wireless.common.user.mobile.OnPreLoginListener;
import com.alibaba.wireless.cookie.CookieInjector;
import com.alibaba.wireless.net.support.etag.AliEtagCacheSupport;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.IAliMemberAccountHandler;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.extra.cps.CpsHelper;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.workbench.BuyerRetDotManager;
import com.taobao.android.launcher.biz.task.TaggedTask;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class InitAliMemberTask extends TaggedTask {
    private LoginListener mLoginListener;
    private AliMemberService mAliMemberService;
    public InitAliMemberTask(String id) {
        super(id);
    }

    @Override
    public void run(final Application application, final HashMap<String, Object> extras) {
        // Registered before autoLogin so onEvent can receive LoginEvents from the login it may
        // start; nothing in this class unregisters it.
        EventBus.getDefault().register(this);

        // The casts to AliMemberServiceSupport in run and in initLoginABConfig require this
        // service to be of that type.
        mAliMemberService = AliMemberHelper.getService();
        mAliMemberService.setAccountHandler(new IAliMemberAccountHandler() {
            @Override
            public void before(String cmd, Intent intent) {
                // Only the NOTIFY_LOGIN_SUCCESS command acts; the null check skips cleaning when
                // no ETag cache exists, and after does nothing.
                if ("NOTIFY_LOGIN_SUCCESS".equals(cmd) && AliEtagCacheSupport.instance().getCache() != null) {
                    AliEtagCacheSupport.instance().getCache().clean();
                }
            }

            @Override
            public void after(String cmd, Intent intent) {

            }
        });

        ((AliMemberServiceSupport)mAliMemberService).setPreLoginListener(new OnPreLoginListener() {
            @Override
            public void onPreLogin() {
                initLoginABConfig();
            }
        });

        autoLogin();
    }

    public static final String LOGIN_SUCCESS_TIME = "login_success_time_stamp";
    private void autoLogin(){
        // The null check stops repeated autoLogin calls on one task from adding a second listener.
        if(this.mLoginListener == null) {
            this.mLoginListener = new LoginListener() {
                @Override
                public void success() {
                    // Stores the server time of the latest successful login under
                    // LOGIN_SUCCESS_TIME in InitDataPre, then sends the buyer red-dot request.
                    InitDataPre.getInstance().setLong(LOGIN_SUCCESS_TIME, TimeStampManager.getServerTime());
                    BuyerRetDotManager.getInstance().sendRedDotRequest();
                }

                @Override
                public void cancel() {

                }

                @Override
                public void failured() {

                }

                @Override
                public void weedout() {

                }

                @Override
                public boolean isOnlyCallback() {
                    return false;
                }
            };
            this.mAliMemberService.addLoginListener(this.mLoginListener);
        }

        // A login is started only when the service reports no logged-in user; login is passed
        // false.
        if(!mAliMemberService.isLogin()) {
            mAliMemberService.login(false);
        }
    }

    private void initLoginABConfig() {
        ((AliMemberServiceSupport)this.mAliMemberService).setLoginABConfig(1);
    }

    /**
     * Delivered on an EventBus background thread rather than on the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(LoginEvent loginEvent) {
        // All four listed statuses re-inject cookies; only SUCCESS also uploads the CPS login, and
        // any other status does nothing.
        switch (loginEvent.getLoginStatus()) {
            case WEEDOUT:
                CookieInjector.getInstance().injectorCookie();
                break;
            case CANCEL:
                CookieInjector.getInstance().injectorCookie();
                break;
            case FAIL:
                CookieInjector.getInstance().injectorCookie();
                break;
            case SUCCESS:
                CookieInjector.getInstance().injectorCookie();
                CpsHelper.uploadLogin();
                break;
            default:
                break;
        }
    }
}
