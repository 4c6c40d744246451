package com.alibaba.wireless.ma.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComTaobaoMtopLoginScanSyncLoginInfoResponse extends BaseOutDo {

    private ComTaobaoMtopLoginScanSyncLoginInfoResponseData data;

    @Override
    public ComTaobaoMtopLoginScanSyncLoginInfoResponseData getData() {
        return data;
    }

    public void setData(ComTaobaoMtopLoginScanSyncLoginInfoResponseData data) {
        this.data = data;
    }
}
