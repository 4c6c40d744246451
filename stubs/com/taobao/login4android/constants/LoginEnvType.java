// Stand-in for the login SDK's LoginEnvType (com.taobao.login4android.constants).
package com.taobao.login4android.constants;

public enum LoginEnvType {
    ONLINE,
    PRE,
    DEV
}
