package com.alibaba.wireless.logcenter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the feedback attachment upload: model is what the gateway says of the attached files.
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
