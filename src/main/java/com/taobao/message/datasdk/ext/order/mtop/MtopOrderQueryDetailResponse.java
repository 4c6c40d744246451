package com.taobao.message.datasdk.ext.order.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The order detail reply; OrderService reads its data from the response's JSON.
 */
public class MtopOrderQueryDetailResponse extends BaseOutDo {
    private Object data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
