/*
 * Holds filter choices from two sources, quick and right, each as an id string and a feature-pair
 * string, and joins each kind into one string with the quick part first.
 */
package com.alibaba.mro.search.resultv2.event;

import android.text.TextUtils;

public class FilterEvent {

    String quickFiltIds;
    String rightFiltIds;
    String quickFeaturePair;
    String rightFeaturePair;

    public String getQuickFiltIds() {
        return quickFiltIds;
    }

    public void setQuickFiltIds(String quickFiltIds) {
        this.quickFiltIds = quickFiltIds;
    }

    public String getRightFiltIds() {
        return rightFiltIds;
    }

    public void setRightFiltIds(String rightFiltIds) {
        this.rightFiltIds = rightFiltIds;
    }

    public String getQuickFeaturePair() {
        return quickFeaturePair;
    }

    public void setQuickFeaturePair(String quickFeaturePair) {
        this.quickFeaturePair = quickFeaturePair;
    }

    public String getRightFeaturePair() {
        return rightFeaturePair;
    }

    public void setRightFeaturePair(String rightFeaturePair) {
        this.rightFeaturePair = rightFeaturePair;
    }

    /**
     * No separator is inserted: quick "a," and right "b" give "a,b", and a null or empty quick
     * part yields just the right part.
     */
    public String getFiltIds() {
        return getSafeString(quickFiltIds) + getSafeString(rightFiltIds);
    }

    public String getFeaturePair() {
        return getSafeString(quickFeaturePair) + getSafeString(rightFeaturePair);
    }

    /**
     * Null and empty both map to "", so the joined result never contains the text "null".
     */
    private String getSafeString (String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
