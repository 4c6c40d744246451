package com.alibaba.wireless.winport.mtop.index.request.customer;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks for the buyer's membership grade in a shop and what the next grade needs.
 */
public class WNPrivateUpgradeRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.1688.winport.customer.data";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    /** Which data the winport service answers with. */
    private String dataType;
    /** The JSON arguments of that data. */
    private String argString;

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

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getArgString() {
        return argString;
    }

    public void setArgString(String argString) {
        this.argString = argString;
    }
}
