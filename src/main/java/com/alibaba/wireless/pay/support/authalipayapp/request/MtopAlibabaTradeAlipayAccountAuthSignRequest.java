package com.alibaba.wireless.pay.support.authalipayapp.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the server to sign an authorisation in the Alipay app, which returns to returnUrl.
 */
public class MtopAlibabaTradeAlipayAccountAuthSignRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.trade.alipay.account.authsign";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String system;
    public String appVersion;
    public String sceneType;
    public String returnUrl;
    public String paramForReturnUrl;

    public void setSystem(String system) {
        this.system = system;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setParamForReturnUrl(String paramForReturnUrl) {
        this.paramForReturnUrl = paramForReturnUrl;
    }
}
