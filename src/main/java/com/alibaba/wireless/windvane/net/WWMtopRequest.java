package com.alibaba.wireless.windvane.net;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks whether a WangWang user (uid on a site) is online.
 */
public class WWMtopRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.wangwang.user.status.check";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String uid = null;
    private String site = null;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
