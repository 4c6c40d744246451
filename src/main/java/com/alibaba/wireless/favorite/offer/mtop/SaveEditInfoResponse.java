/*
 * Through setData and getData, fastjson binds the "data" key of the save-edit response to the
 * public rstModel field.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SaveEditInfoResponse implements IMTOPDataObject {
    public SaveEditInforstModel rstModel;

    public SaveEditInfoResponse() {
    }

    public void setData(SaveEditInforstModel data) {
        this.rstModel = data;
    }

    public SaveEditInforstModel getData() {
        return this.rstModel;
    }
}
