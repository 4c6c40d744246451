package com.alibaba.wireless.logcenter.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The answer to attaching files to a feedback suggestion.
 */
public class UploadFilesResponse extends BaseOutDo {

    public UploadFilesResponseData data;

    @Override
    public UploadFilesResponseData getData() {
        return data;
    }
}
