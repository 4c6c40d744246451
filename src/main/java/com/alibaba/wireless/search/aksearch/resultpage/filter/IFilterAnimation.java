/*
 * One-method callback contract; each city-filter call passes a flag telling implementers whether
 * it came from the supplier side.
 */
package com.alibaba.wireless.search.aksearch.resultpage.filter;

public interface IFilterAnimation {

    /**
     * 筛选城市后调用
     */
    void handleCityFilterAnimation(boolean isFromSupplier);
}
