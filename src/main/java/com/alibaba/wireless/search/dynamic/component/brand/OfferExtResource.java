package com.alibaba.wireless.search.dynamic.component.brand;

import java.util.List;

/**
 * Extra resources of a brand block that replace its shop image and its items' banners.
 */
public class OfferExtResource {
    public ShopResource shop;
    public List<BannerResource> banner;

    public static class ShopResource {
        public String shopImage;
    }

    public static class BannerResource {
        public String bannerUrl;
        public String bannerImg;
    }
}
