package com.alibaba.wireless.update.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response of MtopAliUpgradeGetUpgradeInfoRequest.
 */
public class MtopAliUpgradeGetUpgradeInfoResponse extends BaseOutDo {
    private MtopAliUpgradeGetUpgradeInfoResponseData data;

    @Override
    public MtopAliUpgradeGetUpgradeInfoResponseData getData() {
        return data;
    }

    public void setData(MtopAliUpgradeGetUpgradeInfoResponseData data) {
        this.data = data;
    }
}
