package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway reply of saving a reminder; its data holds the SaveEditInfoResponse.
 */
public class SaveEditInfoResponseData extends BaseOutDo {

    public SaveEditInfoResponse data;

    @Override
    public SaveEditInfoResponse getData() {
        return data;
    }

    public void setData(SaveEditInfoResponse data) {
        this.data = data;
    }
}
