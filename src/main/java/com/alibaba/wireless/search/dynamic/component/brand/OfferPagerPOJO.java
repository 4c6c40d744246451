/*
 * Data for a brand offer pager: the shop-level image, landing and tracking URLs, optional service
 * tags and a list of offer items, with FieldCheck annotations marking which fields must be
 * non-null and URL-typed. handleExtResourceData lets the optional extResoureData block override
 * these values. The shop image replaces imageUrl, and each banner entry replaces the link and
 * image of the item at the same index.
 */
package com.alibaba.wireless.search.dynamic.component.brand;

import android.text.TextUtils;

import com.alibaba.wireless.data.FieldCheck;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.util.CollectionUtil;

import java.net.URL;
import java.util.List;

public class OfferPagerPOJO implements ComponentData {
    @FieldCheck(isNotNull = true)
    public String type;

    @FieldCheck(isNotNull = true)
    public String companyName;

    /**
     * 图片URL
     */
    @FieldCheck(isNotNull = true, type = URL.class)
    public String imageUrl;

    /**
     * 落地页URL
     */
    @FieldCheck(isNotNull = true, type = URL.class)
    public String landingUrl;

    @FieldCheck(isNotNull = true, type = URL.class)
    public String eurl;

    @FieldCheck(isNotNull = true, type = URL.class)
    public String shopLinkurl;

    @FieldCheck(isNotNull = true, type = URL.class)
    public String impressionEurl;

    @FieldCheck(isNotNull = false)
    public List<OfferServiceTagPOJO> serviceTags;

    @FieldCheck(isNotNull = true)
    public List<OfferPagerOfferPOJO> items;

    /**
     * Optional block whose shop and banner values are applied by handleExtResourceData.
     */
    public OfferExtResource extResoureData;

    public TrackInfoDo trackInfo;

    /**
     * Banners are matched to items by position only: with 3 banners and 2 items, banners 0 and 1
     * apply and banner 2 is skipped by the size check.
     */
    public void handleExtResourceData() {
        // Nothing is changed unless both the extension block and the item list are present.
        if (extResoureData == null || items == null) {
            return;
        }

        OfferExtResource.ShopResource shopResource = extResoureData.shop;
        // An empty shop image keeps the existing imageUrl.
        if (shopResource != null && !TextUtils.isEmpty(shopResource.shopImage)) {
            imageUrl = shopResource.shopImage;
        }

        List<OfferExtResource.BannerResource> bannerResourceList = extResoureData.banner;
        if (!CollectionUtil.isEmpty(bannerResourceList)) {
            int size = bannerResourceList.size();
            for (int i = 0; i < size; i ++) {
                OfferExtResource.BannerResource bannerResource = bannerResourceList.get(i);
                // Null item entries are skipped, and an empty banner field keeps the item's
                // current value.
                if (items.size() > i && items.get(i) != null) {
                    if (!TextUtils.isEmpty(bannerResource.bannerUrl)) {
                        items.get(i).linkUrl = bannerResource.bannerUrl;
                    }
                    if (!TextUtils.isEmpty(bannerResource.bannerImg)) {
                        items.get(i).imageUrl = bannerResource.bannerImg;
                    }
                }
            }
        }
    }
}
