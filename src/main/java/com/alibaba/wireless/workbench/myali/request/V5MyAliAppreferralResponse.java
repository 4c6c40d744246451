package com.alibaba.wireless.workbench.myali.request;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response of the recommended-apps query.
 */
public class V5MyAliAppreferralResponse extends BaseOutDo {
    private V5MyAliAppreferralResponseData data;

    @Override
    public V5MyAliAppreferralResponseData getData() {
        return data;
    }

    public void setData(V5MyAliAppreferralResponseData data) {
        this.data = data;
    }
}
