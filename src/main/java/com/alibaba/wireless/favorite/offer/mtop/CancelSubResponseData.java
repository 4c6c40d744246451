package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway reply of cancelling a low-price reminder; its data holds the CancelSubResponse.
 */
public class CancelSubResponseData extends BaseOutDo {

    public CancelSubResponse data;

    @Override
    public CancelSubResponse getData() {
        return data;
    }

    public void setData(CancelSubResponse data) {
        this.data = data;
    }
}
