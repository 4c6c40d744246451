package com.alibaba.wireless.detail_dx.pager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

/**
 * The "detail" tab: the offer's description page, whose address the detail data's detail model
 * carries.
 */
public class DXDetailPager extends DXCommonPager {

    public DXDetailPager(Context context) {
        super(context, "detail", null);
    }

    @Override
    protected String getUrl(DXOfferDetailData data) {
        return data.getDetailModel() == null ? null : data.getDetailModel().getDetailUrl();
    }

    @Override
    public String getTitle() {
        return TextUtils.isEmpty(mTitle) ? "详情" : mTitle;
    }
}
