package com.alibaba.wireless.search.dynamic.model;

/**
 * The promotion button floating over the result list: its icon and the pop-up it opens.
 */
public class PromotionButtonModel {
    public String iconUrl;
    public String poplayerUrl;
    public boolean isDisplay;
}
