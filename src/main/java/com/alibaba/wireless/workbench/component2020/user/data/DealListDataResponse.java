/*
 * Wraps DealListData as the mtop response for the contract-count query, with getData returning it
 * typed.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

import mtopsdk.mtop.domain.BaseOutDo;

public class DealListDataResponse extends BaseOutDo {


    public DealListData data;

    @Override
    public DealListData getData() {
        return data;
    }

    public void setData(DealListData data) {
        this.data = data;
    }

}
