/*
 * Response wrapper for the network layer that carries a BarConfig as its data payload.
 */
package com.alibaba.mro.home.bar;

import mtopsdk.mtop.domain.BaseOutDo;

public class BarConfigResponse extends BaseOutDo {
    private BarConfig data;

    @Override
    public BarConfig getData() {
        return data;
    }

    public void setData(BarConfig data) {
        this.data = data;
    }
}
