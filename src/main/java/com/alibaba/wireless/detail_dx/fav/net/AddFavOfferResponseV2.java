/*
 * Response wrapper whose getData override narrows the return type to AddFavOfferResponseDataV2,
 * backed by a settable field.
 */
package com.alibaba.wireless.detail_dx.fav.net;

import mtopsdk.mtop.domain.BaseOutDo;

public class AddFavOfferResponseV2 extends BaseOutDo {
    private AddFavOfferResponseDataV2 data;

    @Override
    public AddFavOfferResponseDataV2 getData() {
        return data;
    }

    public void setData(AddFavOfferResponseDataV2 data) {
        this.data = data;
    }
}
