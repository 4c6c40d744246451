package com.alibaba.wireless.share.mtop;

import com.alibaba.wireless.share.micro.share.marketing.model.TemplateNetModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The marketing template of an offer.
 */
public class OfferTemplateResponseData implements IMTOPDataObject {
    private TemplateNetModel result;

    public TemplateNetModel getResult() {
        return result;
    }

    public void setResult(TemplateNetModel result) {
        this.result = result;
    }
}
