package com.alibaba.wireless.pay.support.bind.response;

/**
 * The unbind answer has the bind answer's shape: status code and, on failure, the error model.
 */
public class UnBandAlipayBindResponseData extends BandAlipayBindResponseData {
}
