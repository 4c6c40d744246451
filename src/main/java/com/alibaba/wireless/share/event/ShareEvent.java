package com.alibaba.wireless.share.event;

import com.alibaba.wireless.share.model.ShareButtonModel;

/**
 * Posted when a channel button of the share list is clicked.
 */
public class ShareEvent {
    public ShareButtonModel shareButtonModel;

    public ShareEvent(ShareButtonModel shareButtonModel) {
        this.shareButtonModel = shareButtonModel;
    }
}
