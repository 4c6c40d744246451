/*
 * Request descriptor for the feedback switch call, carrying only the API name, version and two
 * false flags.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 请求mtop.1688.search.feedback.switch
 *
 **/
public class FeedbackSwitchRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.1688.search.feedback.switch";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
}
