// Stand-in for the login SDK's DefaultTaobaoAppProvider (com.taobao.login4android.login): what the
// app tells the SDK about itself; the app overrides what it knows.
package com.taobao.login4android.login;

public class DefaultTaobaoAppProvider {

    public String getDeviceId() {
        return null;
    }

    public String getTTID() {
        return null;
    }

    public String getAppName() {
        return null;
    }
}
