/*
 * Response wrapper whose getData override narrows BaseOutDo's data to WWVideoChatIdentityData,
 * which setData fills.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class WWVideoChatIdentityResponse extends BaseOutDo {

    private WWVideoChatIdentityData data;

    @Override
    public WWVideoChatIdentityData getData() {
        return data;
    }

    public void setData(WWVideoChatIdentityData data) {
        this.data = data;
    }
}
