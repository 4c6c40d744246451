package com.alibaba.wireless.winport.helper;

import com.alibaba.wireless.user.AliMemberHelper;

/**
 * The member's sign-in state as the shop asks for it, and the way to sign in.
 */
public final class WNLoginHelper {

    private WNLoginHelper() {
    }

    public static boolean isLogin() {
        return AliMemberHelper.getService().isLogin();
    }

    public static void login() {
        AliMemberHelper.getService().login(true);
    }
}
