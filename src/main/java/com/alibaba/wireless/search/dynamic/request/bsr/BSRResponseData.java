package com.alibaba.wireless.search.dynamic.request.bsr;

import com.alibaba.wireless.search.dynamic.component.list.offer.BSRDetailPOJO;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BSRResponseData implements IMTOPDataObject {

    private List<BSRDetailPOJO> singleUserBsrIndexs;

    public List<BSRDetailPOJO> getSingleUserBsrIndexs() {
        return singleUserBsrIndexs;
    }

    public void setSingleUserBsrIndexs(List<BSRDetailPOJO> singleUserBsrIndexs) {
        this.singleUserBsrIndexs = singleUserBsrIndexs;
    }
}
