package com.alibaba.wireless.favorite.coupon.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Gateway reply of taking a benefit; its result reads "true" when the benefit was taken.
 */
public class AcceptBenefitResponse extends BaseOutDo {

    private Result data;

    @Override
    public Result getData() {
        return data;
    }

    public void setData(Result data) {
        this.data = data;
    }

    public static class Result implements IMTOPDataObject {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
