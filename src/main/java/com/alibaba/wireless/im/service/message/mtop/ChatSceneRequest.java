package com.alibaba.wireless.im.service.message.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the scene a chat with the given member opens in.
 */
public class ChatSceneRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.ali.ww.chatscene";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String findLoginId = null;
    private String extendParam = null;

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

    public String getFindLoginId() {
        return findLoginId;
    }

    public void setFindLoginId(String findLoginId) {
        this.findLoginId = findLoginId;
    }

    public String getExtendParam() {
        return extendParam;
    }

    public void setExtendParam(String extendParam) {
        this.extendParam = extendParam;
    }
}
