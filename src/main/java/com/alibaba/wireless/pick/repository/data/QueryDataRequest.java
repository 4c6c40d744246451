/*
 * Request object for the data-source query sent by PickRepository.getQueryData. Its defaults name
 * the query API at version 1.1 and ask for neither ecode nor session, and dsId selects which data
 * source is read. Every field is reached only through plain getters and setters.
 */
package com.alibaba.wireless.pick.repository.data;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryDataRequest implements IMTOPDataObject {

    private String API_NAME = "mtop.cbu.wireless.datasource.query";
    private String VERSION = "1.1";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    /**
     * Stays null until set; getQueryData sets an empty map before sending.
     */
    private Map<String, String> params = null;
    private boolean isGray = false;
    /**
     * Starts null, and getQueryData leaves it unset.
     */
    private String aliETag = null;
    private String dsId;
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
    public Map<String, String> getParams() {
        return params;
    }
    public void setParams(Map<String, String> params) {
        this.params = params;
    }
    public boolean isGray() {
        return isGray;
    }
    public void setGray(boolean isGray) {
        this.isGray = isGray;
    }
    public String getAliETag() {
        return aliETag;
    }
    public void setAliETag(String aliETag) {
        this.aliETag = aliETag;
    }

    public String getDsId() {
        return dsId;
    }

    public void setDsId(String dsId) {
        this.dsId = dsId;
    }
}
