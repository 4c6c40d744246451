package com.alibaba.wireless.shop.degrade;

/**
 * What a shop page does when it can't render with Weex: the code and message say why.
 */
public interface Degrade {

    void degrade(String code, String msg, Object extra);
}
