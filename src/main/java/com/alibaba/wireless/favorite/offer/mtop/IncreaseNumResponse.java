/*
 * Wraps the response payload: fastjson maps the "data" key through setData and getData onto the
 * public rstModel field.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class IncreaseNumResponse implements IMTOPDataObject {

    public IncreaseNumRstModel rstModel;

    public void setData(IncreaseNumRstModel data) {
        this.rstModel = data;
    }

    public IncreaseNumRstModel getData() {
        return this.rstModel;
    }
}
