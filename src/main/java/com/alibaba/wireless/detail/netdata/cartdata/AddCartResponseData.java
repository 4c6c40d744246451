package com.alibaba.wireless.detail.netdata.cartdata;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Whether the offers went into the purchase list, and the errors when they did not.
 */
public class AddCartResponseData implements IMTOPDataObject {
    private boolean success;
    private List<Error> errors;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }

    public static class Error {
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
