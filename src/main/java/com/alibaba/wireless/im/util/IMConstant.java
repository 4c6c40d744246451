/*
 * String keys for chat settings: ring sound, business purchaser, custom partner content, and
 * clearing the input box.
 */
package com.alibaba.wireless.im.util;

public class IMConstant {
    public static final String SETTING_RING = "settingRing"; //设置声音
    public static final String BUSINESS_PARTNER = "businessBuyer"; //生意采购人
    public static final String PARTNER_CUSTOM = "partnerCustom"; //生意采购人定制化内容
    public static final String CLEAN_INPUT = "cleanInput"; //清空输入框
}
