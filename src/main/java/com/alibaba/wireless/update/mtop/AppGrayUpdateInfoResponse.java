package com.alibaba.wireless.update.mtop;

import com.alibaba.wireless.update.AppGrayUpdateInfoResponseModel;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response of AppGrayUpdateInfoRequest.
 */
public class AppGrayUpdateInfoResponse extends BaseOutDo {
    private AppGrayUpdateInfoResponseModel data;

    @Override
    public AppGrayUpdateInfoResponseModel getData() {
        return data;
    }

    public void setData(AppGrayUpdateInfoResponseModel data) {
        this.data = data;
    }
}
