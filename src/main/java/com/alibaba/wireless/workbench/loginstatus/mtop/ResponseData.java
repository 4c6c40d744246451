/*
 * Payload of the login-state reply: a string status code and a model carrying the server-side user
 * ID, both checked by LoginStatusUtil before use.
 */
package com.alibaba.wireless.workbench.loginstatus.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResponseData implements IMTOPDataObject {
    private String httpStatusCode;
    private ResponseDataModel model;

    public String getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(String httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public ResponseDataModel getModel() {
        return model;
    }

    public void setModel(ResponseDataModel model) {
        this.model = model;
    }

    /**
     * Holds only the user ID that is compared against the locally logged-in one.
     */
    public static class ResponseDataModel{
        private String userId;


        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
