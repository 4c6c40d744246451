package com.alibaba.wireless.winport.model;

import com.alibaba.wireless.share.model.ShareModel;

/**
 * What sharing a shop page shares, and the seller whose shop it is.
 */
public class WNShareModel {
    private String memberId;
    private ShareModel shareModel;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public ShareModel getShareModel() {
        return shareModel;
    }

    public void setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;
    }
}
