/*
 * Wraps the response payload: fastjson maps the "data" key through setData and getData onto the
 * public rstModel field holding the count result.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QuerySubSameOfferNumResponse  implements IMTOPDataObject{

    public QuerySubSameOfferNumRstModel rstModel;

    public QuerySubSameOfferNumResponse() {
    }

    public void setData(QuerySubSameOfferNumRstModel data) {
        this.rstModel = data;
    }

    public QuerySubSameOfferNumRstModel getData() {
        return this.rstModel;
    }
}
