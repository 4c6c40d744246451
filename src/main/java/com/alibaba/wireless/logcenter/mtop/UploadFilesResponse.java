package com.alibaba.wireless.logcenter.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response of the feedback attachment upload.
 */
public class UploadFilesResponse extends BaseOutDo {
    private UploadFilesResponseData data;

    @Override
    public UploadFilesResponseData getData() {
        return data;
    }

    public void setData(UploadFilesResponseData data) {
        this.data = data;
    }
}
