package com.alibaba.wireless.pay.support.bind.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Unbinds the signed-in member's Alipay account.
 */
public class UnBandAlipayBindRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.member.alipay.unbind";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
}
