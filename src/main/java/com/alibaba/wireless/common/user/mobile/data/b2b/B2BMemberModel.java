package com.alibaba.wireless.common.user.mobile.data.b2b;

/**
 * The member a stored session belongs to, as its "1688ext" extra names it.
 */
public class B2BMemberModel {

    private String loginId;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
