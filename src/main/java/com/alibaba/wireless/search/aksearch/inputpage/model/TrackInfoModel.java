/*
 * Plain holder of tracking strings, kept as click and expose pairs under four prefixes: none, qp,
 * sp and sw. It implements the mtop SDK's IMTOPDataObject. SuggestionSearchInterceptor and
 * SearchModel read the unprefixed pair: the interceptor joins clickInfo and exposeInfo into the
 * click_data and expo_data arguments, and SearchModel scans exposeInfo, split on "^", for a
 * request id.
 */
package com.alibaba.wireless.search.aksearch.inputpage.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TrackInfoModel implements IMTOPDataObject {

    private String clickInfo;
    private String exposeInfo;
    private String qpClickInfo;
    private String qpExposeInfo;
    private String spClickInfo;
    private String spExposeInfo;
    private String swClickInfo;
    private String swExposeInfo;

    public String getClickInfo() {
        return clickInfo;
    }

    public void setClickInfo(String clickInfo) {
        this.clickInfo = clickInfo;
    }

    public String getExposeInfo() {
        return exposeInfo;
    }

    public void setExposeInfo(String exposeInfo) {
        this.exposeInfo = exposeInfo;
    }

    public String getQpClickInfo() {
        return qpClickInfo;
    }

    public void setQpClickInfo(String qpClickInfo) {
        this.qpClickInfo = qpClickInfo;
    }

    public String getQpExposeInfo() {
        return qpExposeInfo;
    }

    public void setQpExposeInfo(String qpExposeInfo) {
        this.qpExposeInfo = qpExposeInfo;
    }

    public String getSpClickInfo() {
        return spClickInfo;
    }

    public void setSpClickInfo(String spClickInfo) {
        this.spClickInfo = spClickInfo;
    }

    public String getSpExposeInfo() {
        return spExposeInfo;
    }

    public void setSpExposeInfo(String spExposeInfo) {
        this.spExposeInfo = spExposeInfo;
    }

    public String getSwClickInfo() {
        return swClickInfo;
    }

    public void setSwClickInfo(String swClickInfo) {
        this.swClickInfo = swClickInfo;
    }

    public String getSwExposeInfo() {
        return swExposeInfo;
    }

    public void setSwExposeInfo(String swExposeInfo) {
        this.swExposeInfo = swExposeInfo;
    }
}
