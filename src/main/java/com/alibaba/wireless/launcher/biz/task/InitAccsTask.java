/*
 * Sets up the ACCS push channel at launch and keeps its user binding in step with login state. It
 * builds the MI and OPPO keys from launcher parameters and initialises AccsInit with the
 * environment key. It then clears a private flag on the default client config and registers
 * receiver services by channel name. If a user is already logged in, it binds that user and sets
 * an alias. A login listener repeats the binding on success and undoes it on weedout.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.msg.init.AccsInit;
import com.alibaba.wireless.msg.init.PhoneKey;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliConfig;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.init.Launcher_InitAccs;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.android.launcher.biz.task.OneTimeTask;
import com.taobao.android.launcher.common.LauncherParam;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class InitAccsTask extends OneTimeTask {
    /**
     * Fallbacks returned by LauncherParam.getParam when the matching launcher parameter is not
     * set.
     */
    private static final String OPPO_APPKEY = "YOUR_OPPO_APP_KEY";
    private static final String OPPO_APPSECRET = "YOUR_OPPO_APP_SECRET";
    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";

    public InitAccsTask(String id) {
        super(id);
    }

    @Override
    public void run(final Application application, HashMap<String, Object> extras) {
        String miId = LauncherParam.getParam("mi_id", MI_ID);
        String miKey = LauncherParam.getParam("mi_key", MI_KEY);
        String oppoKey = LauncherParam.getParam("oppo_appkey", OPPO_APPKEY);
        String oppoSecret = LauncherParam.getParam("oppo_appsecret", OPPO_APPSECRET);

        PhoneKey phoneKey = new PhoneKey();
        phoneKey.MI = new PhoneKey.MI(miId, miKey);
        phoneKey.OPPO = new PhoneKey.OPPO(oppoKey, oppoSecret);
        // The phone keys must be filled in before this call, since AccsInit.init receives them
        // together with the environment key.
        AccsInit.init(AliConfig.getENV_KEY(), phoneKey);

        // The field is private, so it is made accessible, set to false on the config for the
        // default tag, and made inaccessible again. If either exception occurs, it is printed and
        // startup continues with the flag unchanged.
        AccsClientConfig config = AccsClientConfig.getConfigByTag("default");
        try {
            Field field = AccsClientConfig.class.getDeclaredField("mPrivacyInfoEnable");
            field.setAccessible(true);

            field.set(config,false);
            field.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Each call maps a service id to a receiver class name; powermsg and pmmonitor share one
        // receiver.
        AccsInit.registerService(application,"powermsg","com.alibaba.wireless.livecore.AccsReceiverService");
        AccsInit.registerService(application, "pmmonitor", "com.alibaba.wireless.livecore.AccsReceiverService");
        AccsInit.registerService(application, "motu-remote", "com.alibaba.wireless.v5.service.AccsTlogService");
        AccsInit.registerService(application,"1688appStableDiagnose","com.alibaba.wireless.divine.push.DiagnoseMessageService");
        AccsInit.registerService(application, "orange", "com.taobao.orange.accssupport.OrangeAccsService");
        // Handles a session that already exists when the task runs; the listener's success()
        // repeats these exact steps for logins reported later.
        if (AliMemberHelper.getService().isLogin()) {
            // The static fields are written before bindUser, so Launcher_InitAccs holds the same
            // user id and sid that are bound.
            Launcher_InitAccs.mUserId = LoginStorage.getInstance().getUserId();
            Launcher_InitAccs.mSid = LoginStorage.getInstance().getSid();
            ACCSManager.bindUser(application, LoginStorage.getInstance().getUserId(), true);

            // Each event tag goes with a numeric code: codes in the 200x range follow the bind and
            // alias steps, and codes in the 300x range follow the unbind steps.
            DLog.e("bindUser", "2000", new HashMap<String, String>(), null);
            TaobaoRegister.setAlias(application, LoginStorage.getInstance().getUserId(), new ICallback() {
                @Override
                public void onSuccess() {
                    DLog.e("setAliasSuccess", "2001", new HashMap<String, String>(), null);
                }
                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // The failure details go into the log map under errorCode and errorMessage;
                    // nothing is retried.
                    Map<String,String> map=new HashMap<String,String>();
                    map.put("errorCode",errorCode);
                    map.put("errorMessage",errorMessage);
                    DLog.e("setAliasFail", "2002", map, null);

                }
            });
        }
        // Registered whether or not a user is logged in, so every later login or weedout reaches
        // this listener.
        AliMemberHelper.getService().addLoginListener(new DefaultLoginListener() {
            @Override
            public void success() {
                Launcher_InitAccs.mUserId = LoginStorage.getInstance().getUserId();
                Launcher_InitAccs.mSid = LoginStorage.getInstance().getSid();
                ACCSManager.bindUser(application, LoginStorage.getInstance().getUserId(), true);

                DLog.e("bindUser", "2000", new HashMap<String, String>(), null);
                TaobaoRegister.setAlias(application, LoginStorage.getInstance().getUserId(), new ICallback() {
                    @Override
                    public void onSuccess() {
                        DLog.e("setAliasSuccess", "2001", new HashMap<String, String>(), null);
                    }
                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        Map<String,String> map=new HashMap<String,String>();
                        map.put("errorCode",errorCode);
                        map.put("errorMessage",errorMessage);
                        DLog.e("setAliasFail", "2002", map, null);

                    }
                });
            }

            @Override
            public void weedout() {
                // Clears the stored user id and sid before unbinding, the reverse of the order
                // used in success().
                Launcher_InitAccs.mUserId = null;
                Launcher_InitAccs.mSid = null;
                ACCSManager.unbindUser(application);

                DLog.e("unbindUser", "3000", new HashMap<String, String>(), null);
                // Removes the alias set at login; the result is only logged.
                TaobaoRegister.removeAlias(application, new ICallback() {
                    @Override
                    public void onSuccess() {
                        DLog.e("removeAliasSuccess", "3001", new HashMap<String, String>(), null);
                    }
                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        Map<String,String> map=new HashMap<String,String>();
                        map.put("errorCode",errorCode);
                        map.put("errorMessage",errorMessage);
                        DLog.e("removeAliasFail", "3002", map, null);
                    }
                });
            }

            @Override
            public boolean isOnlyCallback() {
                return false;
            }
        });
    }
}
