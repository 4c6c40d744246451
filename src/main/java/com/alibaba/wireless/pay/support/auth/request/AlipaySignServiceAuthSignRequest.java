package com.alibaba.wireless.pay.support.auth.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the server to sign an Alipay account authorisation for a buyer.
 */
public class AlipaySignServiceAuthSignRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.alipay.signservice.authsign";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String system;
    public String appVersion;
    public String targetId;
    public String sceneType;

    public void setSystem(String system) {
        this.system = system;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }
}
