package com.alibaba.wireless.home.v10.data.net;

/**
 * Status bar component payload: the promotion styling of the home header.
 */
public class StatusBarResponse {
    public StaticPromotionConfigBean staticPromotionConfig;
}
