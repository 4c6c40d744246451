/*
 * Plain holder for one sub-category's origin, sort, collection and quick filters plus location
 * info, all null until set. FilterCollection keeps one holder per sub-category id plus a default
 * one. It may share origin and sort Filter objects between holders, so a selection changed in a
 * shared filter shows up in each holder that holds it.
 */
package com.alibaba.wireless.home.findfactory.filter;

import com.alibaba.wireless.locate.LocateInfo;

import java.util.List;

/**
 * 分离各个子分类的筛选状态
 * */
public class SubFilterCollection {
    /** 地址位置筛选 **/
    private Filter originFilter;

    /** 默认排序规则筛选 **/
    private Filter sortFilter;

    /** 更多筛选，弹窗 **/
    private Filter collectionFilter;

    /** 快捷筛选列表 **/
    private List<Filter> filters;

    /** 定位信息 */
    private LocateInfo locateInfo;

    public Filter getOriginFilter() {
        return originFilter;
    }

    public void setOriginFilter(Filter originFilter) {
        this.originFilter = originFilter;
    }

    public Filter getSortFilter() {
        return sortFilter;
    }

    public void setSortFilter(Filter sortFilter) {
        this.sortFilter = sortFilter;
    }

    public Filter getCollectionFilter() {
        return collectionFilter;
    }

    public void setCollectionFilter(Filter collectionFilter) {
        this.collectionFilter = collectionFilter;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    /**
     * Stores the list reference as given; later changes the caller makes to that list are seen
     * here.
     */
    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    public LocateInfo getLocateInfo() {
        return locateInfo;
    }

    public void setLocateInfo(LocateInfo locateInfo) {
        this.locateInfo = locateInfo;
    }
}
