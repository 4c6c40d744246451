/*
 * Process-wide holder linking the native offer page and the Flutter SKU page. It records the offer
 * data and offer id of the last page opened, and only answers data and businessKey lookups for
 * that same offer id. It also keeps one cached SKU selection string, tied to its own offer id. The
 * selection is cleared when a different offer asks for it.
 */
package com.alibaba.wireless.plugin;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.plugin.model.CacheSelectedSku;

public class ODFlutterUtilsV8<T> {
    public static String ACTION_TYPE_ADD_CART = "AddCart";
    public static String ACTION_TYPE_ORDER = "Order";
    public static String ACTION_TYPE_BOTH = "Both";
    public static String ACTION_TYPE_CANCEL = "Cancel";

    /**
     * Raw-typed single instance, so T is not checked across callers; readers such as
     * ODParameterPlugin take the data back as Object.
     */
    private static ODFlutterUtilsV8 instance;
    private String nowOfferId = "";
    private T nowData;
    private String businessKey = "";
    private CacheSelectedSku cacheSelectedSku = new CacheSelectedSku();

    private ODFlutterUtilsV8() {
    }

    public static ODFlutterUtilsV8 getInstance() {
        if (instance == null) {
            synchronized (ODFlutterUtilsV8.class) {
                if (instance == null) {
                    instance = new ODFlutterUtilsV8();
                }
            }
        }
        return instance;
    }

    /**
     * Data and offer id are stored before navigation, so the Flutter page can fetch them by
     * offerId once it starts. Any exception from parsing or navigation is swallowed.
     */
    public void toODParameterFlutter(Context context, T data, String offerId, String actionType) {
        try {
            nowData = data;
            nowOfferId = offerId;
            Nav.from(context).to(Uri.parse(String.format("https://flutter.m.market.example?un_flutter=true&transparent=true&flutter_path=mroSku&actionType=AddCart&actionType=%s&Sku&offerId=%s",
                    actionType, offerId)));
        } catch (Exception e) {

        }
    }

    /**
     * offerId must be non-null, and a call with any other offer id returns null even if data is
     * held.
     */
    public T getData(String offerId) {
        if (offerId.equals(nowOfferId) && nowData != null) {
            return nowData;
        }
        return null;
    }

    /**
     * The key is dropped unless the offer id matches the one last opened, so it cannot be attached
     * to a stale offer.
     */
    public void setBusinessKey(String offerId, String businessKey) {
        if (offerId.equals(nowOfferId)) {
            this.businessKey = businessKey;
        }
    }

    /**
     * Gives an empty string for a non-matching offer rather than the stored key.
     */
    public String getBusinessKey(String offerId) {
        if (offerId.equals(nowOfferId)) {
            return businessKey;
        }
        return "";
    }

    /**
     * Overwrites the single cache slot, so only the most recent selection of one offer is kept.
     */
    public void saveCacheSelectedSku(String offerId, String cacheSelectedSku) {
        this.cacheSelectedSku.offerId = offerId;
        this.cacheSelectedSku.params = cacheSelectedSku;
    }

    /**
     * Asking with a different offer id also wipes the cache. For example, after saving for "A", a
     * lookup for "B" returns "" and a later lookup for "A" also returns "".
     */
    public String getCacheSelectedSku(String offerId) {
        if (offerId.equals(this.cacheSelectedSku.offerId)) {
            if (!TextUtils.isEmpty(this.cacheSelectedSku.params)) {
                return this.cacheSelectedSku.params;
            }
        } else {
            cleanCacheSelectedSku();
        }
        return "";
    }

    public void cleanCacheSelectedSku() {
        this.cacheSelectedSku.offerId = "";
        this.cacheSelectedSku.params = "";
    }
}
