package com.alibaba.wireless.divine.support.model;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The diagnose service's answer to an acknowledgement.
 */
public class DiagnoseResponse extends BaseOutDo {

    public Object data;

    @Override
    public Object getData() {
        return data;
    }
}
