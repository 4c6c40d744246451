package com.alibaba.wireless.pay.support.bind.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Binds the given Alipay account to the signed-in member.
 */
public class BandAlipayBindRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.member.alipay.bind";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String accountNo = null;
    public String bindFrom = null;

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBindFrom(String bindFrom) {
        this.bindFrom = bindFrom;
    }
}
