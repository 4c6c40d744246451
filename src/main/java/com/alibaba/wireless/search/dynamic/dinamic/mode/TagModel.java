package com.alibaba.wireless.search.dynamic.dinamic.mode;

import java.util.List;

/**
 * Promotion and service tag texts of one offer, laid out by AdjustTagLayout.
 */
public class TagModel {
    public List<String> promotionTags;
    public List<String> serviceTags;
}
