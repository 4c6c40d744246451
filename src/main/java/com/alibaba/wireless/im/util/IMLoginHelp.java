/*
 * Checks whether the messaging SDK reports a login for a given user id or for the current main
 * account. Both methods turn the user id into an SDK identifier, look up the "im_bc" login service
 * for it, and return false when no service exists for that identifier.
 */
package com.alibaba.wireless.im.util;

import com.alibaba.wireless.user.AliMemberHelper;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.login.ILoginService;

public class IMLoginHelp {

    public static boolean isLogin(String ywUserId){
        String identifier = TaoIdentifierProvider.getIdentifier(ywUserId);
        ILoginService loginService = MsgSdkAPI.getInstance().getLoginService(identifier, "im_bc");
        if(loginService == null){
            return false;
        }
        return loginService.isLogin();
    }

    public static boolean isMainAccountLogin() {
        String identifier = TaoIdentifierProvider.getIdentifier(AliMemberHelper.getService().getUserId());
        ILoginService loginService = MsgSdkAPI.getInstance().getLoginService(identifier, "im_bc");
        if(loginService == null){
            return false;
        }
        return loginService.isLogin();
    }
}
