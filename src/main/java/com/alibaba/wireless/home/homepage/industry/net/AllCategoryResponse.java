package com.alibaba.wireless.home.homepage.industry.net;

import com.alibaba.wireless.home.homepage.industry.data.EntityModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class AllCategoryResponse extends BaseOutDo {

    private EntityModel data;

    @Override
    public EntityModel getData() {
        return data;
    }

    public void setData(EntityModel data) {
        this.data = data;
    }
}
