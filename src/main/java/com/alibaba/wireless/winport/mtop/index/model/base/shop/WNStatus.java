package com.alibaba.wireless.winport.mtop.index.model.base.shop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Whether a seller has a winport shop and its status ("enable" when it may be shown).
 */
public class WNStatus implements IMTOPDataObject {
    private boolean hasWinport;
    private String winportStatus;

    public boolean isHasWinport() {
        return hasWinport;
    }

    public String getWinportStatus() {
        return winportStatus;
    }

    public void setHasWinport(boolean hasWinport) {
        this.hasWinport = hasWinport;
    }

    public void setWinportStatus(String winportStatus) {
        this.winportStatus = winportStatus;
    }
}
