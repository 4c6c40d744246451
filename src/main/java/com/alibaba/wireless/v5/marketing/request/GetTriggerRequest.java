/*
 * Request object for the server-side activity trigger check, sent through the MTOP data object
 * interface.
 */
package com.alibaba.wireless.v5.marketing.request;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetTriggerRequest implements IMTOPDataObject {
    /**
     * The uppercase fields give the remote operation name and version plus the NEED_ECODE and
     * NEED_SESSION flags, both false by default; they are instance fields with getters and
     * setters.
     */
    private String  API_NAME = "com.alibaba.china.mobile.mtop.activity.ActivityTriggerService.triggerActivity";
    private String  VERSION  = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * The activity and condition ids pick which condition the server evaluates, and params carries
     * the caller's context map, which the trigger service fills with place and city.
     */
    private long activityId;
    private long conditionId;
    private Map<String,Object> params;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getConditionId() {
        return conditionId;
    }

    public void setConditionId(long conditionId) {
        this.conditionId = conditionId;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
}
