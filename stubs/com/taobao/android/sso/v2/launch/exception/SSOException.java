// Stand-in for the SSO SDK's SSOException (com.taobao.android.sso.v2.launch.exception): a sign-in
// through another app could not be started.
package com.taobao.android.sso.v2.launch.exception;

public class SSOException extends Exception {

    public SSOException(String message) {
        super(message);
    }
}
