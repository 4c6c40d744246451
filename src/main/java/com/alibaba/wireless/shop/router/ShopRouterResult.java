package com.alibaba.wireless.shop.router;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * How a shop link is to be shown: shopType is "WEEX_STYLE" or "NATIVE_STYLE", with the urls and
 * parameters the chosen page needs.
 */
public class ShopRouterResult {
    private Context context;
    private String url;
    private String memberId;
    private String shopType;
    private String indexRenderUrl;
    private String parallelRenderUrl;
    private long routerDuration;
    private Map<String, Object> param = new HashMap<String, Object>();

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public String getIndexRenderUrl() {
        return indexRenderUrl;
    }

    public void setIndexRenderUrl(String indexRenderUrl) {
        this.indexRenderUrl = indexRenderUrl;
    }

    public String getParallelRenderUrl() {
        return parallelRenderUrl;
    }

    public void setParallelRenderUrl(String parallelRenderUrl) {
        this.parallelRenderUrl = parallelRenderUrl;
    }

    public long getRouterDuration() {
        return routerDuration;
    }

    public void setRouterDuration(long routerDuration) {
        this.routerDuration = routerDuration;
    }

    public Map<String, Object> getParam() {
        return param;
    }

    public void setParam(Map<String, Object> param) {
        this.param = param;
    }
}
