/*
 * Process-wide entry point for logging the business IM account in and out. loginBc first makes
 * sure the message SDK is initialized for the identifier through initMsgSdk. It then resolves the
 * identity, attaches one login-state listener per login service and starts login. The listener
 * turns SDK events into IMLoginEvent posts, logs, toasts and a relogin dialog. The registries map
 * links the calls: logoutBc clears its flag so the next loginBc initializes the SDK again, while
 * logoutBcAccount leaves it set.
 */
package com.alibaba.wireless.im.init.login;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.im.service.event.IMLoginEvent;
import com.alibaba.wireless.im.util.ReloginDialogManager;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.oldwangxin.ExpressionService;
import com.taobao.message.chat.interactive.MediaViewerServiceImp;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.UserParam;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.login.ErrorInfo;
import com.taobao.message.launcher.login.ILoginCallBack;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.message.chat.precompile.ChatExportCRegister;
import com.taobao.message.container.ui.adapter.precompile.MDCUIAdapterExportCRegister;
import com.taobao.message.ui.biz.map.precompile.MapExportCRegister;

import de.greenrobot.event.EventBus;

public class LoginInit {
    /**
     * Created lazily on the first getInstance call and then kept for the life of the process.
     */
    private static LoginInit instance;
    /**
     * Keyed by the raw identifier, not the derived identity. The value is true once initMsgSdk has
     * run for it and is set back to false by logoutBc.
     */
    private ArrayMap<String,Boolean> registries = new ArrayMap<>();
    /**
     * Maps identity to the login service that already carries this class's login-state listener.
     */
    private ArrayMap<String,ILoginService> listenedServices = new ArrayMap<>();
    public static LoginInit getInstance() {
        if (instance == null) {
            instance = new LoginInit();
        }
        return instance;
    }

    public void loginBc(String identifier,String identify) {
        initMsgSdk(identifier,identify);
        String identity = TaoIdentifierProvider.getIdentifier(identifier);
        ILoginService iLoginService = MsgSdkAPI.getInstance().getLoginService(identity, "im_bc");
        // The listener is registered once per login service instance, so calling loginBc twice for
        // one identity does not deliver each event twice.
        EventListener eventListener = new EventListener() {
            @Override
            public void onEvent(Event<?> event) {
                // Event types handled: "00001" (success) posts IMLoginEvent(1); "00003" (failure)
                // shows a toast only when arg2 is an ErrorInfo; "000011" (logout) and "00009"
                // (kick-off) both post IMLoginEvent(0), and a kick-off also opens the relogin
                // dialog over the current top activity.
                if (TextUtils.equals(event.type, "00001")) {
                    EventBus.getDefault().post(new IMLoginEvent(1));
                    if (Global.isDebug()){
                        ToastUtil.showToast("IM登录成功");
                    }
                    DLog.i("login", "80010", "success", "");
                } else if (TextUtils.equals(event.type, "00003")) {
                    if (event.arg2 instanceof ErrorInfo) {
                        DLog.e("login", "80011", "failured "+((ErrorInfo) event.arg2).getErrorMsg(), "");
                        if (Global.isDebug()){
                            ToastUtil.showToast("登录失败:"+((ErrorInfo) event.arg2).getErrorMsg());
                        }else {
                            ToastUtil.showToast("登录失败");
                        }
                    }
                } else if (TextUtils.equals(event.type, "000011")) {
                    DLog.i("login", "80013", "logout", "");
                    EventBus.getDefault().post(new IMLoginEvent(0));
                    if (Global.isDebug()){
                        ToastUtil.showToast("IM退出登录");
                    }
                } else if (TextUtils.equals(event.type, "00009")) {
                    DLog.i("login", "80014", "kickoff", "");

                    EventBus.getDefault().post(new IMLoginEvent(0));
                    ReloginDialogManager.getInstance().showForceLogoutDialog(ApmManager.getTopActivity(), identifier, identify);
                }
            }
        };
        // The check is by reference. If the SDK hands out a new service for the same identity, for
        // example after logoutBc called unInit, the new service gets the listener and replaces the
        // map entry. When the check fails, the listener built above is simply dropped.
        if (listenedServices.get(identity) != iLoginService) {
            listenedServices.put(identity, iLoginService);
            iLoginService.registerLoginListener(eventListener);
        }
        iLoginService.login(new ILoginCallBack() {
            @Override
            public void onLoginSuccess(Long userId) {

            }

            @Override
            public void onLoginError(String errorCode, String errorMsg) {

            }
        });
        // On every loginBc call, a new expression service is built, initialized and registered
        // under the identity and "im_bc".
        ExpressionService expressionService = new ExpressionService(identity, "im_bc");
        expressionService.init();
        DelayInitContainer.getInstance().register(IExpressionService.class,identity, "im_bc",expressionService);


    }

    public void initMsgSdk(final String identifier, String identify) {
        // Runs setup when the flag is missing or false. Example: the first call for "a" finds null
        // and initializes; a second call finds true and does nothing; after logoutBc("a") the flag
        // is false, so the next call initializes again.
        if (registries.get(identifier) ==null ||!registries.get(identifier)) {
            registries.put(identifier,true);
            UserParam param = new UserParam(identifier, identify, "8");
            MsgSdkAPI.getInstance().initSDK(param);
            // the chat's media viewer (picture history, merged-forward pictures) comes with the SDK
            DelayInitContainer.getInstance().register(IMediaViewerService.class, "", "", new MediaViewerServiceImp());
            // and the container's layers and base components, the map message card and the chat's components
            // and features, which its pages name
            MDCUIAdapterExportCRegister.register();
            MapExportCRegister.register();
            ChatExportCRegister.register();
            DLog.i("initMsgSdk", "80003", "sdk init complete", "");
        }

    }

    public void logoutBc(String identifier) {
        String identity = TaoIdentifierProvider.getIdentifier(identifier);
        ILoginService iLoginService = MsgSdkAPI.getInstance().getLoginService(identity, "im_bc");
        // When the account is not logged in, this returns before unInit, so the registries flag
        // stays true and a later loginBc skips SDK setup.
        if (!iLoginService.isLogin()) {
            return;
        }
        iLoginService.logout(null);
        MsgSdkAPI.getInstance().unInit(identity);
        registries.put(identifier,false);
    }

    /**
     * Unlike logoutBc, this only ends the session: the SDK stays initialized and the registries
     * flag stays true.
     */
    public void logoutBcAccount(String identifier) {
        String identity = TaoIdentifierProvider.getIdentifier(identifier);
        ILoginService iLoginService = MsgSdkAPI.getInstance().getLoginService(identity, "im_bc");
        if (!iLoginService.isLogin()) {
            return;
        }
        iLoginService.logout(null);
    }
}
