package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway reply of the account balance query; its data holds the QueryAccBalResponse.
 */
public class QueryAccBalResponseData extends BaseOutDo {

    public QueryAccBalResponse data;

    @Override
    public QueryAccBalResponse getData() {
        return data;
    }

    public void setData(QueryAccBalResponse data) {
        this.data = data;
    }
}
