package com.alibaba.wireless.pay.support.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the server to sign an order (or a password check) for the Alipay SDK.
 */
public class MtopAlipaySignRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.trade.alipay.sign";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String system;
    public String appVersion;
    public String orderId;
    public String sceneType;
    public String uuid;
    public String tip;

    public void setSystem(String system) {
        this.system = system;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
}
