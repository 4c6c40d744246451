package com.alibaba.wireless.footprint.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response of the footprint list.
 */
public class FootprintResponse extends BaseOutDo {
    private FootprintResponseData data;

    @Override
    public FootprintResponseData getData() {
        return data;
    }

    public void setData(FootprintResponseData data) {
        this.data = data;
    }
}
