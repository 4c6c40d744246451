/*
 * fastjson routes the "data" key through setData and getData into the public rstModel field, which
 * holds the edit info result.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryEditInfoResponse implements IMTOPDataObject {

    public QueryEditInfoRstModel rstModel;

    public QueryEditInfoResponse() {
    }

    public void setData(QueryEditInfoRstModel data) {
        this.rstModel = data;
    }

    public QueryEditInfoRstModel getData() {
        return this.rstModel;
    }
}
