package com.alibaba.wireless.im.init;

import android.app.Application;

import com.alibaba.wireless.im.init.login.LoginInit;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.launcher.biz.task.InitWangwangTask;
import com.alibaba.wireless.net.NotLoggedIn;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.launcher.api.MsgSdkAPI;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The member signs in as in the app: the launch's silent sign-in (the member task's; with no kept
 * session it fails) and its IM task (IMInit) run, then the member service's sign-in with the login
 * UI, as the app's gated entries ask for it; IM logs the member in when the sign-in succeeds. IM
 * starts once per process and keeps its accounts, and the tests share one process: IM first goes
 * back to how a new process has it (not started, no account); the services' reset drops the member
 * service's listeners.
 */
public final class MemberSignIn {

    /** Returns the signed-in member's user id. */
    public static String signIn(Application app) {
        launch(app);
        AliMemberHelper.getService().login(true);
        ShadowLooper.idleMainLooper();
        return AliMemberHelper.getService().getUserId();
    }

    /** The launch, signed out: the member task's silent sign-in (no kept session), then the IM task. */
    public static void launch(Application app) {
        AppUtil.setApplication(app);
        NotLoggedIn.startServices(app);
        resetIM();
        AliMemberHelper.getService().login(false);
        new InitWangwangTask("InitWangwangTask").run(app, new HashMap<String, Object>());
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static void resetIM() {
        try {
            set(IMInit.class, "sInit", false);
            set(LoginInit.class, "instance", null);
            set(MessageDataArrivedManager.class, "instance", null);
            for (String identifier : new ArrayList<>((Set<String>) get(MsgSdkAPI.getInstance(), "mIdentifiers"))) {
                MsgSdkAPI.getInstance().unInit(identifier);
            }
            ((Map<?, ?>) get(MultiAccountManager.getInstance(), "mAccounts")).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
