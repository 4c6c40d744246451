package com.alibaba.wireless.workbench.myali.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the feedback category lookup: the category result in model.
 */
public class V5FeedBackServiceGetCategoryInfoResponseData implements IMTOPDataObject {
    private CategoryQueryInfoResult model;

    public CategoryQueryInfoResult getModel() {
        return model;
    }

    public void setModel(CategoryQueryInfoResult model) {
        this.model = model;
    }
}
