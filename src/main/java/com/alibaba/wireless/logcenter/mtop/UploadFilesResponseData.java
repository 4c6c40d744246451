package com.alibaba.wireless.logcenter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * What the feedback service answers to attached files: its result model.
 */
public class UploadFilesResponseData implements IMTOPDataObject {

    private Object model;

    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }
}
