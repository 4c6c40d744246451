package com.alibaba.wireless.pay.support.authalipayapp.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Trades the auth code the Alipay app returned for the Alipay account id.
 */
public class MtopAlibabaTradeAlipayGetalipayaccountidRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.trade.alipay.getalipayaccountid";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String sceneType;
    public String authCode;

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
