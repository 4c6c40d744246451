/*
 * Holds one banner slide as an MTOP data object: image, link and ad text bound to the UI through
 * @UIField, plus tracking fields and an exposure flag read and set through the isExposed pair.
 */
package com.alibaba.mro.homepage.banner.data;

import android.text.TextUtils;

import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.widget.title.SpmUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BannerItemPOJO implements IMTOPDataObject {

    @UIField
    public String imageUrl;

    @UIField
    public String linkUrl;
    @UIField
    public String advertText;
    public String spmd;
    public String eurl;
    public String impressioneurl;
    public String expo_data;
    public TrackInfoDo trackInfo;

    protected boolean isExposed = false;


    /**
     * Joins spmAB with spmd into one spm value and adds it to linkUrl as a query; a null or empty
     * spmAB leaves linkUrl untouched.
     */
    public void updateSpm(String spmAB) {
        if (!TextUtils.isEmpty(spmAB)) {
            String spm = SpmUtil.appendSpmD(spmAB, spmd);
            linkUrl = SpmUtil.appendUriQuery(linkUrl, spm);
        }
    }

    /**
     * True only when advertText is non-empty.
     */
    @UIField(bindKey = "isShowAd")
    public boolean isShowAd() {
        return !TextUtils.isEmpty(advertText);
    }

    public void isExposed(boolean isExposed) {
        this.isExposed = isExposed;
    }

    public boolean isExposed() {
        return this.isExposed;
    }
}
