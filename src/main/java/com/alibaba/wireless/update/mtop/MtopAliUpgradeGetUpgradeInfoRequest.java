package com.alibaba.wireless.update.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for the newest version of the app; it needs no session.
 */
public class MtopAliUpgradeGetUpgradeInfoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.ali.upgrade.getUpgradeInfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    public String getAPI_NAME() {
        return API_NAME;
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
}
