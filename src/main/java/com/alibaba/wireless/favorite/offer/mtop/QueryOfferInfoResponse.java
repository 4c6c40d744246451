/*
 * The "data" key reaches the public rstModel field through setData and getData, which hold the
 * offer info result.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryOfferInfoResponse implements IMTOPDataObject {

    public QueryOfferInfoRstModel rstModel;

    public QueryOfferInfoResponse() {
    }

    public void setData(QueryOfferInfoRstModel data) {
        this.rstModel = data;
    }

    public QueryOfferInfoRstModel getData() {
        return this.rstModel;
    }
}
