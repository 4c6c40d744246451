/*
 * Maps page class names to web URLs and matches URLs against a config item's back-URL list. getUrl
 * looks up the static table by fully qualified class name. isContainsUrl parses the item's list as
 * a JSON array and returns true on the first entry that isUrlSame judges equal to the incoming
 * URL. Equal means the same host, the same path after treating a trailing htm as html, and every
 * query parameter of the configured entry present with an equal value in the incoming URL.
 */
package com.alibaba.wireless.compute.interactive;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.compute.config.dbdata.ConfigItem;

import java.util.HashMap;
import java.util.Set;

public class PageInfoData {

    /**
     * Keyed by fully qualified class name. getUrl returns null for an unlisted class, and one
     * listed class maps to an empty string.
     */
    public static HashMap<String,String> allinfo = new HashMap<>();
    static {
        //主页
        allinfo.put("com.alibaba.wireless.home.v9.V9HomeFragmentWrapper", "https://home.m.1688.com/index.html");
        allinfo.put("com.alibaba.wireless.home.homepage.V7HomeFragment", "https://home.m.1688.com/index.html");
        //类目
        allinfo.put("com.alibaba.wireless.category.CategoryFragment", "https://categorymarket.m.1688.com/index.html");
        //消息
        allinfo.put("com.alibaba.wireless.wangwang.ui2.WWHomeFragment", "https://wangwang.m.1688.com/index.html");
        //采购车
        allinfo.put("com.alibaba.wireless.divine_purchase.fragment.PurchaseMainFragment", "https://cart.m.1688.com/page/cart.html");
        allinfo.put("com.alibaba.wireless.workbench.fragment.Workbench_v_2_0Fragment", "");
        //商品详情
        allinfo.put("com.alibaba.wireless.detail_v2.activity.OfferDetailActivityV8", "http://native.m.1688.com/detail/page/index.html");
        //搜索
        allinfo.put("com.alibaba.wireless.search.dynamic.DynamicSearchResultActivity", "http://search.m.1688.com/index.htm");
        //求购
        allinfo.put("com.alibaba.wireless.pick.publish.activity.PickActivity", "http://pickgoods.m.1688.com/pickgoods.htm");
        //转运
        allinfo.put("com.alibaba.wireless.offersupply.main.activity.ForwardOfferActivity", "https://goods_source.m.1688.com/index.html");
        //收藏
        allinfo.put("com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteV2Activity", "http://fav.m.1688.com/index.html");
        //足迹
        allinfo.put("com.alibaba.wireless.footprint.FootPrintActivity", "http://mytrace.m.1688.com/home.html");
        allinfo.put("com.alibaba.wireless.launch.developer.DeveloperSettingActivity","http://m.1688.com/zhukecaidan.html");
    }

    /**
     * The argument is looked up as a class-name key; it is not parsed as a URL.
     */
    public static String getUrl(String url) {
        return allinfo.get(url);
    }

    /**
     * Only the configured back-URL list and inUrl are compared; tarUrl is ignored. A null list
     * from parseArray yields false.
     */
    public static boolean isContainsUrl(String tarUrl, String inUrl, ConfigItem configItem) {
        JSONArray array = JSON.parseArray(configItem.getBackUrlList());
        if (array == null) {
            return false;
        }
        for (int i = 0; i < array.size(); i++) {
           String value = array.getString(i);
            if (isUrlSame(value,inUrl)) {
               return true;
           }
        }
        return false;

    }

    private static boolean isPathSame(String tarPath, String inpath) {
        if (TextUtils.isEmpty(tarPath) || TextUtils.isEmpty(inpath)) {
            return false;
        }
        // A path ending in htm gets an l appended, so /index.htm and /index.html compare equal;
        // other endings are compared as they are.
        if (tarPath.endsWith("htm")) {
            tarPath += "l";
        }
        if (inpath.endsWith("htm")) {
            inpath += "l";
        }
        return tarPath.equals(inpath);
    }

    private static boolean isUrlSame(String tarUrl, String inUrl) {
        if (TextUtils.isEmpty(tarUrl) || TextUtils.isEmpty(inUrl)) {
            return false;
        }
        Uri tar = Uri.parse(tarUrl);
        Uri in = Uri.parse(inUrl);
        if (tar == null || in == null) {
            return false;
        }
        // Both URLs need a host and a path, so relative strings without them never match.
        if (TextUtils.isEmpty(tar.getHost()) || TextUtils.isEmpty(in.getHost())) {
            return false;
        }
        if (!tar.getHost().equals(in.getHost())) {
            return false;
        }
        if (TextUtils.isEmpty(tar.getPath()) || TextUtils.isEmpty(in.getPath())) {
            return false;
        }
        if (!isPathSame(tar.getPath(), in.getPath())) {
            return false;
        }
        // Only the configured URL's query names are checked, so extra parameters on the incoming
        // URL do not block a match. For example, a configured ?a=1 matches an incoming ?a=1&b=2
        // but not ?a=2.
        Set<String> queryNames = tar.getQueryParameterNames();
        for (String key : queryNames) {
            String tarValue = tar.getQueryParameter(key);
            String inValue = in.getQueryParameter(key);
            if (!tarValue.equals(inValue)) {
                return false;
            }
        }
        return true;
    }
}
