package com.alibaba.wireless.home.homepage.industry.data;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The server's answer to a subscription update: whether each of the two entities was saved.
 */
public class UpdateResult implements IMTOPDataObject {
    private boolean updatePrefer;
    private boolean updateForcus;

    public boolean getUpdatePrefer() {
        return updatePrefer;
    }

    public boolean getUpdateForcus() {
        return updateForcus;
    }

    public void setUpdatePrefer(boolean updatePrefer) {
        this.updatePrefer = updatePrefer;
    }

    public void setUpdateForcus(boolean updateForcus) {
        this.updateForcus = updateForcus;
    }
}
