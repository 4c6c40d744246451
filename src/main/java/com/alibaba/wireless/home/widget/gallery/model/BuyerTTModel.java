package com.alibaba.wireless.home.widget.gallery.model;

/**
 * One card of the buyer gallery: its cover, titles and location, the recommended item shown small
 * on it, the detail texts and the button's text and link, and the card's type for the click report.
 */
public class BuyerTTModel {
    public String coverImg;
    public String mainTitle;
    public String subTitle;
    public String location;
    public RecommendData recommendData;
    public String mainDescription;
    public String subDescription;
    public String actionDescription;
    public String actionUrl;
    public String type;

    public static class RecommendData {
        public String desc;
        public String imageUrl;
    }
}
