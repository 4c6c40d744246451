package com.alibaba.wireless.share.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Whether a poplayer is to be shown after a share, and the page it shows.
 */
public class ShowPoplayerResponseData implements IMTOPDataObject {
    private boolean success;
    private boolean show;
    private String url;

    public boolean isSuccess() {
        return success;
    }

    public boolean isShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
