package com.alibaba.wireless.pay.support.auth.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Status code and the signed authorisation: whether signing succeeded and the signed string.
 */
public class AlipaySignServiceAuthSignResponseData implements IMTOPDataObject {
    public int httpStatusCode;
    public Model model;

    public static class Model {
        public boolean success;
        public String result;

        public boolean isAuthSuccesss() {
            return success;
        }
    }
}
