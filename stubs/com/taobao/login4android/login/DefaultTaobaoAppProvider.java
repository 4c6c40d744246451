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

    protected String appkey;
    protected int envType;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public int getEnvType() {
        return envType;
    }

    public String getImei() {
        return null;
    }

    public String getImsi() {
        return null;
    }
}
