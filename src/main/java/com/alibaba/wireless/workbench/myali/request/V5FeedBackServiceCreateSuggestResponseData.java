package com.alibaba.wireless.workbench.myali.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the feedback submission: model is the id of the created suggestion.
 */
public class V5FeedBackServiceCreateSuggestResponseData implements IMTOPDataObject {
    private long model;

    public long getModel() {
        return model;
    }

    public void setModel(long model) {
        this.model = model;
    }
}
