/*
 * Wraps one CancelSubRstModel as an IMTOPDataObject, read and written through getData and setData.
 */
package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CancelSubResponse implements IMTOPDataObject {
    public CancelSubRstModel rstModel;

    public void setData(CancelSubRstModel rstModel) {
        this.rstModel =rstModel;
    }

    public CancelSubRstModel getData() {
        return this.rstModel;
    }
}
