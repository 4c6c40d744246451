/*
 * Holds the buyer-identity page URLs for a pre-release and an online environment and picks one set
 * using AliConfig.getENV_KEY(). The WW_ variants append a query that ends with an empty receiverid
 * parameter, so callers append the receiver's id directly to the string. The choice is made once,
 * when the class is initialized.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import com.alibaba.wireless.util.AliConfig;

public class UrlConstants {
    /* -------------  预发环境 ---------- */
    public static String BUYER_INFO_CREATE_PRE = "https://wapp.m.taobao.com/app/1688identity/pages/buyerIdentity/index.html";
    public static String BUYER_INFO_PREVIEW_PRE = "https://wapp.m.taobao.com/app/1688identity/pages/buyerIdentityCard/index.html";

    /* -------------  线上环境 ---------- */
    public static String BUYER_INFO_CREATE_ONLINE = "https://view.1688.com/cms/mobile/buyer-identity.html";
    public static String BUYER_INFO_PREVIEW_ONLINE = "https://view.1688.com/cms/mobile/identity-card-preview.html";

    /* -------------  预发服务窗 ---------- */
    public static String WW_BUYER_INFO_CREATE_PRE = BUYER_INFO_CREATE_PRE + "?from=wangwang&receiverid=";
    public static String WW_BUYER_INFO_PREVIEW_PRE = BUYER_INFO_PREVIEW_PRE + "?from=wangwang&receiverid=";
    /**
     * The edit URLs reuse the create page, so edit and create hold the same string.
     */
    public static String WW_BUYER_INFO_EDIT_PRE = BUYER_INFO_CREATE_PRE + "?from=wangwang&receiverid=";

    /* -------------  线上环境 ---------- */
    public static String WW_BUYER_INFO_CREATE_ONLINE = BUYER_INFO_CREATE_ONLINE + "?from=wangwang&receiverid=";
    public static String WW_BUYER_INFO_PREVIEW_ONLINE = BUYER_INFO_PREVIEW_ONLINE + "?from=wangwang&receiverid=";
    public static String WW_BUYER_INFO_EDIT_ONLINE = BUYER_INFO_CREATE_ONLINE + "?from=wangwang&receiverid=";

    /* -------------  选择使用的ENV ---------- */
    public static String BUYER_INFO_CREATE = AliConfig.getENV_KEY() == AliConfig.ENV_KEY_ONLINE ? BUYER_INFO_CREATE_ONLINE : BUYER_INFO_CREATE_PRE;
    public static String BUYER_INFO_PREVIEW = AliConfig.getENV_KEY() == AliConfig.ENV_KEY_ONLINE ? BUYER_INFO_PREVIEW_ONLINE : BUYER_INFO_PREVIEW_PRE;

    /**
     * Any environment key other than online selects the pre-release URL.
     */
    public static String WW_BUYER_INFO_EDIT = AliConfig.getENV_KEY() == AliConfig.ENV_KEY_ONLINE ? WW_BUYER_INFO_EDIT_ONLINE : WW_BUYER_INFO_EDIT_PRE;
    public static String WW_BUYER_INFO_CREATE = AliConfig.getENV_KEY() == AliConfig.ENV_KEY_ONLINE ? WW_BUYER_INFO_CREATE_ONLINE : WW_BUYER_INFO_CREATE_PRE;
    public static String WW_BUYER_INFO_PREVIEW = AliConfig.getENV_KEY() == AliConfig.ENV_KEY_ONLINE ? WW_BUYER_INFO_PREVIEW_ONLINE : WW_BUYER_INFO_PREVIEW_PRE;
}
