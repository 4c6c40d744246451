/*
 * Wraps a WNStatus payload with its data type and reports whether that status counts as enabled.
 */
package com.alibaba.wireless.winport.mtop.index.model.base.shop;

import android.text.TextUtils;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNStatusResult implements IMTOPDataObject {
    private String dataType;
    private WNStatus content;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public WNStatus getContent() {
        return content;
    }

    public void setContent(WNStatus content) {
        this.content = content;
    }

    /**
     * False when content is null. Otherwise isHasWinport must be true and the status must equal
     * "enable" exactly, so "Enable" or a null status gives false.
     */
    public boolean isWNEnable() {
        WNStatus wnStatus = getContent();
        if (wnStatus == null) {
            return false;
        }
        return wnStatus.isHasWinport() && TextUtils.equals("enable", wnStatus.getWinportStatus());
    }
}
