package com.alibaba.wireless.pay.support.auth.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Looks up the Alipay user id behind an Alipay open id.
 */
public class AlipaySignServiceGetAlipayUserIdRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.alipay.signservice.getalipayuserid";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String sceneType;
    public String alipayOpenId;

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public void setAlipayOpenId(String alipayOpenId) {
        this.alipayOpenId = alipayOpenId;
    }
}
