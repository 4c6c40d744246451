package com.alibaba.wireless.share.mtop;

import com.alibaba.wireless.share.micro.share.marketing.model.TemplateOptionModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The templates an offer can be shared with.
 */
public class OfferTemplateOptionResponseData implements IMTOPDataObject {
    private List<TemplateOptionModel> datalist;

    public List<TemplateOptionModel> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<TemplateOptionModel> datalist) {
        this.datalist = datalist;
    }
}
