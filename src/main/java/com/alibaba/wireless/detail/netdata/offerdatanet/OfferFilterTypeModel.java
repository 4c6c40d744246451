package com.alibaba.wireless.detail.netdata.offerdatanet;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Why an offer can't be shown: the picture and text of the error page and its buttons.
 */
public class OfferFilterTypeModel implements Serializable, IMTOPDataObject {

    private String imgUrl;
    private String filterContent;
    private List<OfferResultButtonModel> btnModelList;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFilterContent() {
        return filterContent;
    }

    public void setFilterContent(String filterContent) {
        this.filterContent = filterContent;
    }

    public List<OfferResultButtonModel> getBtnModelList() {
        return btnModelList;
    }

    public void setBtnModelList(List<OfferResultButtonModel> btnModelList) {
        this.btnModelList = btnModelList;
    }
}
