package com.alibaba.wireless.ma.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Tells the login server whether the user confirmed the sign-in that a scanned QR code asks for.
 * Needs the session of the signed-in user.
 */
public class ComTaobaoMtopLoginScanSyncLoginInfoRequest implements IMTOPDataObject {

    private String API_NAME = "com.taobao.mtop.login.scan.syncLoginInfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    /** The token the QR code carried. */
    private String token = null;
    /** 1 confirmed, 0 refused. */
    private int state;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
