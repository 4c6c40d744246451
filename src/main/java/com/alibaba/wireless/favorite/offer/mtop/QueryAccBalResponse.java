/*
 * Wraps the response payload: fastjson maps the "data" key through setData and getData onto the
 * public rstModel field.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryAccBalResponse implements IMTOPDataObject{
    public QueryAccBalRstModel rstModel;

    public QueryAccBalResponse() {
    }

    public void setData(QueryAccBalRstModel data) {
        this.rstModel = data;
    }

    public QueryAccBalRstModel getData() {
        return this.rstModel;
    }
}
