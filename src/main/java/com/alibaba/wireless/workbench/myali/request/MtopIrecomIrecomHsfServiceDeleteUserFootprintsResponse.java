package com.alibaba.wireless.workbench.myali.request;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response of the footprint deletion.
 */
public class MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponse extends BaseOutDo {
    private MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData data;

    @Override
    public MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData getData() {
        return data;
    }

    public void setData(MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData data) {
        this.data = data;
    }
}
