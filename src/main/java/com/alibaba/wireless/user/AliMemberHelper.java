package com.alibaba.wireless.user;

import com.alibaba.wireless.core.ServiceManager;

/**
 * Hands out the sign-in service.
 */
public class AliMemberHelper {

    public static AliMemberService getService() {
        return ServiceManager.get(AliMemberService.class);
    }
}
