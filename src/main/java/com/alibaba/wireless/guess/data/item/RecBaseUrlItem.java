/*
 * Adds a click-through detailUrl, which getDetailUrl returns unchanged unless a subclass overrides
 * it.
 */
package com.alibaba.wireless.guess.data.item;

/**
 * 推荐卡片父类，主要用于各类卡片中涉及公共urlData的部分信息
 */
public abstract class RecBaseUrlItem extends RecBaseItem {


    /**
     * 点击跳转地址
     */
    public String detailUrl;

    public String getDetailUrl() {
        return detailUrl;
    }
}
