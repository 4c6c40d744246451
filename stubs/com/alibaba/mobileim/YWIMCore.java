// Stand-in for the legacy IM SDK's core of one account (com.alibaba.mobileim.YWIMCore). There is
// no legacy IM server: an account's core is never logged in.
package com.alibaba.mobileim;

import com.alibaba.mobileim.login.YWLoginState;

public class YWIMCore {
    public YWLoginState getLoginState() {
        return YWLoginState.idle;
    }
}
