package com.alibaba.wireless.footprint.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for a page of the footprint list: the page after the offer {@code lastId} seen at
 * {@code time}; a lastId of 0 asks for the first page.
 */
public class FootprintRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.buyertools.footprint.offerlist";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    private long lastId;
    private String time;
    private long pageSize;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }
}
