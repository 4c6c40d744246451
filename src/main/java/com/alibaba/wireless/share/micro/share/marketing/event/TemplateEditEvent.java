package com.alibaba.wireless.share.micro.share.marketing.event;

/**
 * Posted when the template edit screen saves: the new title, prices and whether the price shows.
 */
public class TemplateEditEvent {
    private final String title;
    private final String minPrice;
    private final String maxPrice;
    private final boolean showPrice;

    public TemplateEditEvent(String title, String minPrice, String maxPrice, boolean showPrice) {
        this.title = title;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.showPrice = showPrice;
    }

    public String getTitle() {
        return title;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public boolean isShowPrice() {
        return showPrice;
    }
}
