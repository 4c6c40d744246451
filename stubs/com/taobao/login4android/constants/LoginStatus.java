// Stand-in for the login SDK's LoginStatus (com.taobao.login4android.constants): no sign-in ever
// runs here, so none is in progress.
package com.taobao.login4android.constants;

public class LoginStatus {

    public static boolean isLogining() {
        return false;
    }
}
