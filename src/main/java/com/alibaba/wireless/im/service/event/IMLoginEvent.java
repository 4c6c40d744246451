/*
 * Immutable event holding one login state. The constructor accepts any int and does not check that
 * it is 0 or 1.
 */
package com.alibaba.wireless.im.service.event;

/**
 * IM登录状态事件
 *
 */
public class IMLoginEvent {
    public static final int LOGIN_STATE_LOGOUT = 0;
    public static final int LOGIN_STATE_LOGINED = 1;

    private int loginState;

    /**
     * @param loginState 登陆状态
     */
    public IMLoginEvent(int loginState) {
        this.loginState = loginState;
    }

    public int getLoginState() {
        return loginState;
    }
}
