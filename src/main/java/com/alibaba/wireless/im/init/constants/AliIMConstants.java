/*
 * Holds string constants shared by the IM code: access key and secret fields, the business-type
 * codes that ProfileCustomerOpenSdkPoint reports as supported, and a JSON layout for the business
 * chat page.
 */
package com.alibaba.wireless.im.init.constants;

public class AliIMConstants {

    public static String ACCESS_KEY  = "YOUR_ACCESS_KEY";
    public static String ACCESS_SECRET = "YOUR_ACCESS_SECRET";

    /**
     * SELF and CONTACTS have the same values as the "-1" and "1" literals that allSupportBizTypes
     * adds to its list.
     */
    public static final String SELF ="-1";
    public static final String CONTACTS ="1";
    /**
     * 默认业务标签
     * */
    public static final String DEFAULT_BIZTYPE = "11152";
    public static final String BIZTYPE_TAO_CC = "11001";
    public static final String BIZTYPE_BC = "11002";
    /**
     * 淘宝，1688
     * */
    public static final String BIZTYPE_TAOBAO_1688 = "11151";
    public static final String BIZTYPE_CC = "11153";
    public static final String BIZTYPE_ALI = "11155";
    public static final String BIZTYPE_1688B_1688B = "11156";
    /**
     * 1688（子账户）
     * */
    public static final String BIZTYPE_1688_SUBACCOUNT = "11157";


    /**
     * JSON page description with two layers: a common base layer at zIndex 0, and the chat layer
     * at zIndex 1, which enables the showGoodsMsg and BCSet extensions. The field is not final, so
     * code can replace it.
     */
    public static String VALUE_CHAT_BC = "{\"pageTag\":\"mpm_chat_page\",\"pageVersion\":100,\"userTrack\":{\"pageName\":\"Page_Chat\",\"spm\":\"a262eq.8274978.0.0\"},\"layers\":[{\"bizId\":\"mpm_chat_page_common\",\"name\":\"layer.key.base.common\",\"zIndex\":\"0\",\"bizData\":{\"statusBar\":{\"fontColor\":\"dark\"},\"naviBar\":{}}},{\"bizId\":\"mpm_chat_page_chat\",\"name\":\"layer.message.chat.chat\",\"zIndex\":\"1\",\"extensions\":[\"extension.message.chat.showGoodsMsg\",\"extension.message.chat.BCSet\"]}]}";

}
