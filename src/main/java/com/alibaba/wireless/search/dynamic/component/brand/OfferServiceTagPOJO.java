package com.alibaba.wireless.search.dynamic.component.brand;

/**
 * A service tag: an icon url and its text.
 */
public class OfferServiceTagPOJO {
    public String icon;
    public String text;
}
