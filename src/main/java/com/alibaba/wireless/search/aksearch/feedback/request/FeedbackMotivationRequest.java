/*
 * Request descriptor for the feedback motivation call; it carries the API name, version, the ecode
 * and session flags (both false) and the user id.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import com.alibaba.wireless.user.LoginStorage;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop 请求 mtop.1688.search.feedback.motivation
 **/
public class FeedbackMotivationRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.1688.search.feedback.motivation";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * Read once when the object is built, so a later login change is not seen unless setUserId is
     * called.
     */
    private String userId = LoginStorage.getInstance().getUserId();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
