package com.alibaba.wireless.workbench.myali.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the footprint deletion: whether it succeeded.
 */
public class MtopIrecomIrecomHsfServiceDeleteUserFootprintsResponseData implements IMTOPDataObject {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
