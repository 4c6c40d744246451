/*
 * Event posted to switch the search result tab, carrying a tab code and optionally a vertical
 * product flag. Tab and VerticalProductFlag hold the accepted string values. Because they have
 * SOURCE retention, they only mark parameters in source and are absent at runtime.
 */
package com.alibaba.wireless.search.aksearch.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChangeTabEvent {
    private String tabCode;
    private String verticalProductFlag;


    public ChangeTabEvent(@Tab String tabCode) {
        this.tabCode = tabCode;
    }

    public ChangeTabEvent(@Tab String tabCode, @VerticalProductFlag String verticalProductFlag) {
        this.tabCode = tabCode;
        this.verticalProductFlag = verticalProductFlag;
    }

    public String getTabCode() {
        return tabCode;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Tab {
        String PRODUCT_TAB = "productTab";      // 商品
        String NEW_PRODUCT_TAB = "newProductTab";   // 上新
        String SUPER_SALE_TAB = "superSaleTab";        // 特价
        String MRO_TAB = "mroTab";
        String FIND_FACTORY_TAB = "findFactoryTab";        // 找工厂
        String INDUSTRY_TAB = "industryTab";
        String FIND_WINPORT_TAB = "findWinportTab";
    }

    /**
     * DXCbu_searchResultChangeTabEventHandler receives these flag values as its first argument and
     * maps them to Tab codes; only three of them have a mapping there.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalProductFlag {
        String FACTORY = "wapfactory";        // 找工厂
        String NEW_PRODUCT = "appnewproduct";        // 上新
        String PRODUCT = "wapmarket";        // 商品
        String SUPER_SALE = "wapsupersale";        // 天天特价
        String IMALL = "wapimall";
        String MRO = "wapindustry";
    }

}
