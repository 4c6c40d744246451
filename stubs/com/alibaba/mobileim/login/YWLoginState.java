// Stand-in for the legacy IM SDK's login states (com.alibaba.mobileim.login.YWLoginState).
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle,
    logining,
    success,
    fail
}
