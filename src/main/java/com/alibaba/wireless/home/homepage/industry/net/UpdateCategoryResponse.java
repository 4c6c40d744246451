package com.alibaba.wireless.home.homepage.industry.net;

import com.alibaba.wireless.home.homepage.industry.data.UpdateResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class UpdateCategoryResponse extends BaseOutDo {

    private UpdateResult data;

    @Override
    public UpdateResult getData() {
        return data;
    }

    public void setData(UpdateResult data) {
        this.data = data;
    }
}
