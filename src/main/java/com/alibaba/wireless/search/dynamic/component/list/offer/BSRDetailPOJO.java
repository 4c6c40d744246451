package com.alibaba.wireless.search.dynamic.component.list.offer;

/**
 * One supplier index of the BSR panel ("goodsDesc", "response", "delivery") and its change
 * against the industry, as a fraction.
 */
public class BSRDetailPOJO {
    public String indexName;
    public double indexDiffRate;
}
