package com.alibaba.wireless.pay.support.auth.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Status code and the Alipay user id found.
 */
public class AlipaySignServiceGetAlipayUserIdResponseData implements IMTOPDataObject {
    public int httpStatusCode;
    public String model;
}
