/*
 * Contract the screen drives: register partners, supply the category list and show mode, then
 * report category selection, filter submission and location requests; FindFactoryFilterLogic
 * implements it.
 */
package com.alibaba.wireless.home.findfactory.logic;

import com.alibaba.wireless.home.findfactory.dto.Cate;
import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.filter.Filter;

import java.util.List;

/**
 * 找工厂筛选逻辑接口
 */
public interface IFindFactoryFilterLogic {
    public void addLogicPartner(IFindFactoryFilterLogicPartner logicPartner);

    public void updateCategory(List<Cate> cates);

    public void updateCategoryShowMode(int showMode);

    public void onCategorySelected(Category category);

    public void onFilterSubmit(Filter filter);

    public void locate();
}
