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
    protected boolean supportMobileLogin = true;
    protected boolean regPwdCheck;
    protected int maxHistoryAccount;
    protected int site;
    protected String alipaySsoDesKey;
    protected boolean alipaySSOEnable;
    protected boolean isTaobaoApp;
    protected boolean useSeparateThreadPool;

    public void setRegPwdCheck(boolean check) {
        regPwdCheck = check;
    }

    public void setMaxHistoryAccount(int max) {
        maxHistoryAccount = max;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public void setAlipaySsoDesKey(String key) {
        alipaySsoDesKey = key;
    }

    public String getAlipaySsoDesKey() {
        return alipaySsoDesKey;
    }

    public void setAlipaySSOEnable(boolean enable) {
        alipaySSOEnable = enable;
    }

    public void setIsTaobaoApp(boolean taobaoApp) {
        isTaobaoApp = taobaoApp;
    }

    public void setUseSeparateThreadPool(boolean separate) {
        useSeparateThreadPool = separate;
    }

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
