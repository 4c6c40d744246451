package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway reply of raising the reminder limit; its data holds the IncreaseNumResponse.
 */
public class IncreaseNumResponseData extends BaseOutDo {

    public IncreaseNumResponse data;

    @Override
    public IncreaseNumResponse getData() {
        return data;
    }

    public void setData(IncreaseNumResponse data) {
        this.data = data;
    }
}
