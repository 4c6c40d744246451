/*
 * Exposes the member service's login state and its login and logout actions as a global plugin
 * named "login". getLoginInfo reads the login flag and, when the user is logged in, reads user
 * fields from the shared LoginStorage singleton. signIn registers a LoginListener on the member
 * service and then starts or skips a login, so the listener's outcome is passed on to the plugin
 * callback. signOut logs out and answers at once. Each action ends by calling PluginCallBackUtil
 * with the caller's callback.
 */
package com.alibaba.wireless.event.handler.login;

import android.text.TextUtils;

import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;

import java.util.HashMap;

public class AliLoginEventHandler implements IPlugin {
    public static final String NAME = "login";

    /**
     * Always reports success. A logged-out user gets a map holding only isLogin false, while a
     * logged-in user gets the same five keys that userInfo builds.
     */
    @Action(action = "getLoginInfo")
    public void getLoginInfo(@CallbackParam IPluginCallback callback){
        LoginStorage storage = LoginStorage.getInstance();
        HashMap<String,Object> map = new HashMap<String,Object>();
        if (!AliMemberHelper.getService().isLogin()) {
            map.put("isLogin",false);
        } else {
            map.put("isLogin",true);
            map.put("userId",storage.getUserId());
            map.put("nick",storage.getNick());
            map.put("loginId", storage.getNick());
            map.put("1688loginId", storage.getLoginId());
        }
        PluginResult pluginResult = new PluginResult();
        pluginResult.setSuccess(true);
        pluginResult.setData(map);
        PluginCallBackUtil.callSuccess(callback, pluginResult);
    }
    @Action(action = "signIn")
    public void signIn(@Param("loginWay") final String loginWay, @CallbackParam final IPluginCallback callback){
        // Maps each login outcome to the plugin callback: success carries the userInfo map, and
        // failure, cancel and weedout each fail with their own code string.
        LoginListener callback_ = new LoginListener() {
            @Override
            public void failured() {
                PluginCallBackUtil.callFailed(callback, "LOGIN_FAILE");
            }
            @Override
            public void success() {
                PluginCallBackUtil.callSuccess(callback, new PluginResult(userInfo()));
            }
            @Override
            public void cancel() {
                PluginCallBackUtil.callFailed(callback, "CANCEL_LOGIN");
            }
            @Override
            public void weedout() {
                PluginCallBackUtil.callFailed(callback, "WEEDOUT_LOGIN");
            }
            @Override
            public boolean isOnlyCallback() {
                return true;
            }
        };
        AliMemberService memberService = AliMemberHelper.getService();
        // The listener is added before any login starts so that the outcome of login, loginTaobao
        // or loginAliPay reaches it. When the user is already logged in, the listener is still
        // registered, but success is answered here directly.
        memberService.addLoginListener(callback_);
        if (memberService.isLogin()) {
            PluginCallBackUtil.callSuccess(callback, new PluginResult(userInfo()));
            return;
        }
        if (TextUtils.isEmpty(loginWay)) {
            memberService.login(true);
            return;
        }
        // Any loginWay other than taobaoSSO or alipaySSO leaves success false, so for example
        // "wechat" ends in the default login(true), as does an SSO call that returns false.
        boolean success = false;
        if ("taobaoSSO".equals(loginWay))
            success = memberService.loginTaobao();
        else if ("alipaySSO".equals(loginWay)) {
            success = memberService.loginAliPay();
        }
        if (!success)
            memberService.login(true);
    }

    @Action(action = "signOut")
    public void signOut(@CallbackParam IPluginCallback callback){
        AliMemberHelper.getService().logout();
        PluginCallBackUtil.callSuccess(callback, "");
    }

    /**
     * loginId is filled from the nick, while 1688loginId holds the login id from storage.
     */
    private HashMap<String, Object> userInfo(){
        HashMap<String, Object> map = new HashMap<String, Object>();
        LoginStorage storage = LoginStorage.getInstance();
        map.put("isLogin", true);
        map.put("userId", storage.getUserId());
        map.put("nick", storage.getNick());
        map.put("loginId", storage.getNick());
        map.put("1688loginId", storage.getLoginId());
        return map;
    }
    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

}
