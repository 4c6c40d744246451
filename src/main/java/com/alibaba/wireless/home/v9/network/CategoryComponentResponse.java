/*
 * Response shape pairing category tab configuration with static promotion styling.
 */
package com.alibaba.wireless.home.v9.network;

public class CategoryComponentResponse {
    public CategoryConfigResponse categoryConfig;
    public CategoryConfig staticPromotionConfig;
}
