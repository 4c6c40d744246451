package com.alibaba.wireless.search.dynamic.component.brand;

/**
 * One offer of a brand block's pager or slider.
 */
public class OfferPagerOfferPOJO {
    public String title;
    public String price;
    public String gmvPrice30d;
    public String imageUrl;
    public String linkUrl;
    public String eurl;
    public String impressionEurl;
}
