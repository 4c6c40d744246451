/*
 * Callback a view implements to receive the category list and each published FilterCollection; the
 * logic calls it on every registered partner.
 */
package com.alibaba.wireless.home.findfactory.logic;

import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.filter.FilterCollection;

import java.util.List;

/**
 * 找工厂逻辑部分, 用来响应逻辑变化更新UI
 */
public interface IFindFactoryFilterLogicPartner {
    public void updateCategoryView(List<Category> categories);

    public void updateFilterView(FilterCollection filterCollection);
}
