package com.alibaba.wireless.home.component.promotionbubble.data;

import com.alibaba.wireless.roc.data.ComponentData;

/**
 * The home promotion bubble: its picture and the page it opens.
 */
public class PromotionBubblePOJO implements ComponentData {
    public String imageUrl;
    public String linkUrl;
}
