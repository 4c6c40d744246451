package com.alibaba.wireless.cybertron.adapter;

import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway reply that carries a page's layout protocol.
 */
public class LayoutProtocolResponse extends BaseOutDo {

    private LayoutProtocolDO data;

    @Override
    public LayoutProtocolDO getData() {
        return data;
    }

    public void setData(LayoutProtocolDO data) {
        this.data = data;
    }
}
