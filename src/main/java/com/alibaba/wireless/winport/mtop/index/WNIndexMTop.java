/*
 * Builds and sends shop-home requests for a member. Each public method creates a request object,
 * sets a dataType naming the data wanted, attaches a JSON argument string from a private builder,
 * and passes it with a response class to a new AliApiProxy so the listener gets the result
 * asynchronously. The sign-video and customer-private loaders use asyncApiCacheCall, and the rest
 * use asyncApiCall. No state is kept between calls.
 */
package com.alibaba.wireless.winport.mtop.index;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.winport.mtop.WNRequestListener;
import com.alibaba.wireless.winport.mtop.category.request.WNCategoryMTopRequest;
import com.alibaba.wireless.winport.mtop.index.model.action.WNFavorite;
import com.alibaba.wireless.winport.mtop.index.model.action.WNFavoriteRes;
import com.alibaba.wireless.winport.mtop.index.model.base.customer.WNPrivateRes;
import com.alibaba.wireless.winport.mtop.index.model.base.customer.WNPrivateResult;
import com.alibaba.wireless.winport.mtop.index.model.base.customer.WNPrivateUpgradeRes;
import com.alibaba.wireless.winport.mtop.index.model.base.customer.WNPrivateUpgradeResult;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.WNIconRes;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.WNIconResult;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.WNSignRes;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.WNSignResult;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.WNStatusRes;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.WNStatusResult;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.video.WNSignVideoRes;
import com.alibaba.wireless.winport.mtop.index.model.base.shop.video.WNSignVideoResult;
import com.alibaba.wireless.winport.mtop.index.model.menu.WNMenuResult;
import com.alibaba.wireless.winport.mtop.index.model.menu.WnMenuRes;
import com.alibaba.wireless.winport.mtop.index.request.WNFavoriteRequest;
import com.alibaba.wireless.winport.mtop.index.request.WNMTopHomeRequest;
import com.alibaba.wireless.winport.mtop.index.request.customer.WNPrivateRequest;
import com.alibaba.wireless.winport.mtop.index.request.customer.WNPrivateUpgradeRequest;

public class WNIndexMTop {
    /**
     * Values sent as menuType; the top value also adds a version argument in
     * loadWNMenuDataWithMemberId.
     */
    private static final String BOTTOM_MENU_FLAG = "bottom";
    private static final String TOP_MENU_FLAG = "top";
    /**
     * JSON keys shared by the argument builders, which leave a key out when its value is null or
     * empty.
     */
    private static final String DOMAIN_NAME = "domainName";
    private static final String MEMBER_ID = "memberId";

    /**
     * Reuses the category request class with dataType moduleData; only the argument string, whose
     * appName is signVideo, sets it apart from the category load.
     */
    public static void loadWNSignVideoDataWithMemberId(String memberId, WNRequestListener<WNSignVideoResult> listener) {
        WNCategoryMTopRequest request = new WNCategoryMTopRequest();
        request.setDataType("moduleData");
        request.setArgString(buildArgStringWithMemberId(memberId));
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCacheCall(request, WNSignVideoRes.class, listener);
    }

    /**
     * The icon, head and status loads differ only in dataType and response class, and all take
     * their arguments from getArgsStringWithMemberId.
     */
    public static void loadWNIconDataWithMemberId(String memberId, String domainName, WNRequestListener<WNIconResult> listener) {
        WNMTopHomeRequest request = new WNMTopHomeRequest();
        request.setDataType("WinportIcon");
        AliApiProxy proxy = new AliApiProxy();
        request.setArgString(getArgsStringWithMemberId(memberId, domainName));
        proxy.asyncApiCall(request, WNIconRes.class, listener);
    }

    /**
     * Top and bottom menu loads both delegate to the private menu loader, passing the matching
     * menuType flag.
     */
    public static void loadWNTopMenuWithMemberId(String memberId, String domainName, WNRequestListener<WNMenuResult> listener) {
        loadWNMenuDataWithMemberId(memberId, domainName, TOP_MENU_FLAG, listener);
    }

    public static void loadWNBottomMenuWithMemberId(String memberId, String domainName, WNRequestListener<WNMenuResult> listener) {
        loadWNMenuDataWithMemberId(memberId, domainName, BOTTOM_MENU_FLAG, listener);
    }

    public static void loadWNSignDataWithMemberId(String memberId, String domainName, WNRequestListener<WNSignResult> listener) {
        WNMTopHomeRequest request = new WNMTopHomeRequest();
        request.setDataType("WinportHead");
        AliApiProxy proxy = new AliApiProxy();
        request.setArgString(getArgsStringWithMemberId(memberId, domainName));
        proxy.asyncApiCall(request, WNSignRes.class, listener);
    }

    /**
     * Sends only the two ids; no add or cancel flag is set on the request, so the direction of the
     * change is not chosen here.
     */
    public static void addOrCancelFavoriteWithCompanyId(String memberId, String companyId, WNRequestListener<WNFavorite> listener) {
        WNFavoriteRequest request = new WNFavoriteRequest();
        request.setMemberId(memberId);
        request.setCompanyId(companyId);
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, WNFavoriteRes.class, listener);
    }

    public static void loadWNStatusDataWithMemberId(String memberId, String domainName, WNRequestListener<WNStatusResult> listener) {
        WNMTopHomeRequest request = new WNMTopHomeRequest();
        request.setDataType("WinportStatus");
        AliApiProxy proxy = new AliApiProxy();
        request.setArgString(getArgsStringWithMemberId(memberId, domainName));
        proxy.asyncApiCall(request, WNStatusRes.class, listener);
    }

    /**
     * The customer-private and upgrade loads use their own request classes and the cache-call
     * path, with the same arguments as the icon load.
     */
    public static void loadCustomerPrivateWithMemberId(String memberId, String domainName, WNRequestListener<WNPrivateResult> listener) {
        WNPrivateRequest request = new WNPrivateRequest();
        request.setDataType("WinportCustomerPrivate");
        AliApiProxy proxy = new AliApiProxy();
        request.setArgString(getArgsStringWithMemberId(memberId, domainName));
        proxy.asyncApiCacheCall(request, WNPrivateRes.class, listener);
    }

    public static void loadCustomerPrivateUpgradeWithMemberId(String memberId, String domainName, WNRequestListener<WNPrivateUpgradeResult> listener) {
        WNPrivateUpgradeRequest request = new WNPrivateUpgradeRequest();
        request.setDataType("WinportCustomerPrivateUpgrade");
        AliApiProxy proxy = new AliApiProxy();
        request.setArgString(getArgsStringWithMemberId(memberId, domainName));
        proxy.asyncApiCacheCall(request, WNPrivateUpgradeRes.class, listener);
    }

    //******************************************private method***********************************************************************************************************
    private static void loadWNMenuDataWithMemberId(String memberId, String domainName, String type, WNRequestListener<WNMenuResult> listener) {
        // Builds its own argument object rather than using the shared builder, because the menu
        // needs menuType and, for the top menu only, version 1. For example, type top with
        // memberId m1 and an empty domainName gives version 1, menuType top, platform android and
        // memberId m1; bottom omits version.
        WNMTopHomeRequest request = new WNMTopHomeRequest();
        request.setDataType("WinportMenu");
        JSONObject argJsonObject = new JSONObject();
        if (TOP_MENU_FLAG.equals(type)) {
            argJsonObject.put("version", "1");
        }
        argJsonObject.put("menuType", type);
        argJsonObject.put("platform", "android");
        if (!TextUtils.isEmpty(memberId)) {
            argJsonObject.put(MEMBER_ID, memberId);
        }
        if (!TextUtils.isEmpty(domainName)) {
            argJsonObject.put(DOMAIN_NAME, domainName);
        }
        request.setArgString(argJsonObject.toString());

        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, WnMenuRes.class, listener);
    }

    /**
     * Puts memberId and domainName only when non-empty, since TextUtils.isEmpty treats null as
     * empty, and always adds platform android. With memberId null and domainName shop, the result
     * holds just domainName shop and platform android.
     */
    private static String getArgsStringWithMemberId(String memberId, String domainName) {
        JSONObject argJsonObject = new JSONObject();
        if (!TextUtils.isEmpty(memberId)) {
            argJsonObject.put(MEMBER_ID, memberId);
        }
        if (!TextUtils.isEmpty(domainName)) {
            argJsonObject.put(DOMAIN_NAME, domainName);
        }
        argJsonObject.put("platform", "android");
        return argJsonObject.toString();
    }

    /**
     * Unlike getArgsStringWithMemberId, this puts memberId with no emptiness check and nests
     * platform inside an appdata object instead of at the top level.
     */
    private static String buildArgStringWithMemberId(String memberId) {
        JSONObject argJsonObject = new JSONObject();
        argJsonObject.put("type", "view");
        argJsonObject.put("version", "1.0.0");
        argJsonObject.put("memberId", memberId);
        argJsonObject.put("resourceName", "view");
        argJsonObject.put("appName", "signVideo");
        JSONObject appData = new JSONObject();
        appData.put("platform", "android");
        argJsonObject.put("appdata", appData);
        return argJsonObject.toJSONString();
    }


    /**
     * Private constructor keeps the class static-only.
     */
    private WNIndexMTop() {

    }
}
