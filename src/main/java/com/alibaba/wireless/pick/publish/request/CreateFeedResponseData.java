package com.alibaba.wireless.pick.publish.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The answer to publishing a post: whether it was published. */
public class CreateFeedResponseData implements IMTOPDataObject {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
