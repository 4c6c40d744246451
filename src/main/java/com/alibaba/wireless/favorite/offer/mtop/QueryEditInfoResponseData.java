package com.alibaba.wireless.favorite.offer.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway reply of the edited reminder query; its data holds the QueryEditInfoResponse.
 */
public class QueryEditInfoResponseData extends BaseOutDo {

    public QueryEditInfoResponse data;

    @Override
    public QueryEditInfoResponse getData() {
        return data;
    }

    public void setData(QueryEditInfoResponse data) {
        this.data = data;
    }
}
