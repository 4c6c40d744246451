/*
 * Holds the category and category filter shared by all sub-categories, and keeps the origin, sort,
 * collection, quick-filter list and location state separately for each sub-category id. Every
 * per-sub-category getter and setter goes through getCurrentSubFilterCollection, so
 * setCurrentSubCategoryId must be called first to target the right slot. syncFilter mirrors
 * selections between the quick filters and the collection filter. getParams flattens all
 * selections into a key-value request map.
 */
package com.alibaba.wireless.home.findfactory.filter;

import android.text.TextUtils;

import com.alibaba.wireless.locate.LocateInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterCollection {

    private Category category;

    private Filter categoryFilter;

    /** 子分类分别存储 **/
    private SubFilterCollection defaultSubFilterCollection;
    /**
     * Keyed by sub-category id; entries are created lazily on first access with that id and are
     * never removed here.
     */
    private Map<String, SubFilterCollection> subFilterCollectionMap;

    /**
     * Null or empty selects defaultSubFilterCollection instead of a map entry.
     */
    private String currentSubCategoryId;

    public FilterCollection() {
        defaultSubFilterCollection = new SubFilterCollection();
        subFilterCollectionMap = new HashMap<>();
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Filter getCategoryFilter() {
        return categoryFilter;
    }

    public void setCategoryFilter(Filter categoryFilter) {
        this.categoryFilter = categoryFilter;
    }

    public String getCurrentSubCategoryId() {
        return currentSubCategoryId;
    }

    public void setCurrentSubCategoryId(String currentSubCategoryId) {
        this.currentSubCategoryId = currentSubCategoryId;
    }

    /**
     * 地址位置筛选
     * */
    public Filter getOriginFilter() {
        return getCurrentSubFilterCollection().getOriginFilter();
    }

    public void setOriginFilter(Filter originFilter) {
        getCurrentSubFilterCollection().setOriginFilter(originFilter);
    }

    /**
     * 默认排序规则筛选
     * */
    public Filter getSortFilter() {
        return getCurrentSubFilterCollection().getSortFilter();
    }

    public void setSortFilter(Filter sortFilter) {
        getCurrentSubFilterCollection().setSortFilter(sortFilter);
    }

    /**
     * 更多筛选
     * */
    public Filter getCollectionFilter() {
        return getCurrentSubFilterCollection().getCollectionFilter();
    }

    public void setCollectionFilter(Filter collectionFilter) {
        getCurrentSubFilterCollection().setCollectionFilter(collectionFilter);
    }

    /**
     * 快捷筛选列表
     * */
    public List<Filter> getFilters() {
        return getCurrentSubFilterCollection().getFilters();
    }

    public void setFilters(List<Filter> filters) {
        getCurrentSubFilterCollection().setFilters(filters);
    }

    /**
     * 定位信息
     */
    public LocateInfo getLocateInfo() {
        return getCurrentSubFilterCollection().getLocateInfo();
    }

    public void setLocateInfo(LocateInfo locateInfo) {
        getCurrentSubFilterCollection().setLocateInfo(locateInfo);
    }

    /**
     * An empty id returns the default slot. For a new id, a slot is created. If the default
     * already has both origin and sort filters, they are shared by reference. Otherwise the new
     * slot also becomes the default. Example: the default is empty and id A is first, so A's slot
     * becomes the default; origin and sort are then set while on A; later id B shares A's two
     * Filter objects. The collection filter, quick filters and location are never carried over.
     */
    private SubFilterCollection getCurrentSubFilterCollection() {
        if (!TextUtils.isEmpty(currentSubCategoryId)) {
            if (subFilterCollectionMap.containsKey(currentSubCategoryId)) {
                return subFilterCollectionMap.get(currentSubCategoryId);
            } else {
                SubFilterCollection subFilterCollection = new SubFilterCollection();
                if (defaultSubFilterCollection.getOriginFilter() != null
                        && defaultSubFilterCollection.getSortFilter() != null) {
                    subFilterCollection.setOriginFilter(defaultSubFilterCollection.getOriginFilter());
                    subFilterCollection.setSortFilter(defaultSubFilterCollection.getSortFilter());
                } else {
                    defaultSubFilterCollection = subFilterCollection;
                }
                subFilterCollectionMap.put(currentSubCategoryId, subFilterCollection);
                return subFilterCollection;
            }
        }

        return defaultSubFilterCollection;
    }

    /**
     * Checks the category filter plus the current slot's origin, sort and collection filters; the
     * quick filters and location are not checked.
     */
    public boolean isFilterReady() {
        return categoryFilter != null && getOriginFilter() != null
                && getSortFilter() != null && getCollectionFilter() != null;
    }

    /**
     * False when the current slot's quick-filter list is null or empty.
     */
    public boolean isQuickFilterReady() {
        return getFilters() != null && getFilters().size() > 0;
    }

    /**
     * 快捷筛选、更多筛选的有效属性同步
     * */
    public void syncFilter(Filter targetFilter) {
        // A null target is ignored. Values are matched by name, not id, so equally named values in
        // different filters sync together.
        if (targetFilter != null) {
            Set<String> targetSelectedNames = new HashSet<>();
            Set<String> targetUnSelectedNames = new HashSet<>();

            for (PropertyValue p : targetFilter.getSelectedPropertyValues()) {
                targetSelectedNames.add(p.getName());
            }
            for (PropertyValue p : targetFilter.getUnselectedPropertyValues()) {
                targetUnSelectedNames.add(p.getName());
            }

            // Target is the collection filter: its selections are pushed into every quick filter.
            // Names in neither set leave the quick-filter value as it was. This needs the current
            // slot's collection filter and quick-filter list to be set.
            if (targetFilter.getId().equals(getCollectionFilter().getId())) {
                for (Filter f : getFilters()) {
                    for (PropertyGroup pgTemp : f.getPropertyGroups()) {
                        for (PropertyValue p : pgTemp.getValues()) {
                            if (targetSelectedNames.contains(p.getName())) {
                                p.setSelect(true);
                                f.getSelectedPropertyValues().add(p);
                            } else if (targetUnSelectedNames.contains(p.getName())) {
                                p.setSelect(false);
                                f.getSelectedPropertyValues().remove(p);
                            }
                        }
                    }
                }
            } else if (targetFilter.getShowType() == Filter.SHOW_TYPE.CHECK_BOX) {
                // Check-box quick filter: finds the first collection group holding any value whose
                // keyId equals the target's id.
                PropertyGroup targetPropertyGroup = null;

                for (PropertyGroup pgTemp : getCollectionFilter().getPropertyGroups()) {
                    for (PropertyValue p : pgTemp.getValues()) {
                        if (targetFilter.getId().equals(p.getKeyId())) {
                            targetPropertyGroup = pgTemp;
                            break;
                        }
                    }
                    if (targetPropertyGroup != null) {
                        break;
                    }
                }

                if (targetPropertyGroup != null) {
                    // Unlike the other branches, every value in this group that is not named as
                    // selected is deselected, not only those in the unselected set.
                    for (PropertyValue p : targetPropertyGroup.getValues()) {
                        if (targetSelectedNames.contains(p.getName())) {
                            p.setSelect(true);
                            getCollectionFilter().getSelectedPropertyValues().add(p);
                        } else {
                            p.setSelect(false);
                            getCollectionFilter().getSelectedPropertyValues().remove(p);
                        }
                    }
                }

            } else if (targetFilter.getShowType() == Filter.SHOW_TYPE.EXPAND) {
                // Expand quick filter: the collection group whose id equals the target's id takes
                // the target's selections; values named in neither set keep their state.
                for (PropertyGroup pg : getCollectionFilter().getPropertyGroups()) {
                    if (pg.getId().equals(targetFilter.getId())) {
                        for (PropertyValue p : pg.getValues()) {
                            if (targetSelectedNames.contains(p.getName())) {
                                p.setSelect(true);
                                getCollectionFilter().getSelectedPropertyValues().add(p);
                            } else if (targetUnSelectedNames.contains(p.getName())) {
                                p.setSelect(false);
                                getCollectionFilter().getSelectedPropertyValues().remove(p);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs category and categoryFilter set, plus the origin, sort and collection filters in the
     * current slot.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        // mainCate filter: a selected value must be a PropertySubValue, which contributes its
        // parent tree value's key and id as well as its own; with no selection, mainCate maps to
        // the category id.
        if ("mainCate".equals(categoryFilter.getId())) {
            if (categoryFilter.getSelectedPropertyValue() != null) {
                PropertySubValue subValue = (PropertySubValue) categoryFilter.getSelectedPropertyValue();
                params.put(subValue.getPropertyTreeValue().getKeyId(), subValue.getPropertyTreeValue().getId());
                params.put(subValue.getKeyId(), subValue.getId());
            } else {
                params.put(categoryFilter.getId(), category.getId());
            }
        } else if ("leafCategory".equals(categoryFilter.getId())) {
            params.put("mainCate", category.getId());
            PropertyValue value = categoryFilter.getSelectedPropertyValue();
            if (value != null) {
                params.put(value.getKeyId(), value.getId());
            }
        }

        PropertyValue org = getOriginFilter().getSelectedPropertyValue();
        // Only a tree sub-value yields location params; otherwise province and city are sent as
        // empty strings.
        if (org instanceof PropertySubValue) {
            PropertySubValue subValue = (PropertySubValue) org;
            PropertyTreeValue treeValue = subValue.getPropertyTreeValue();
            params.put(treeValue.getKeyId(), treeValue.getId());
            params.put(subValue.getKeyId(), subValue.getId());
        } else {
            params.put("province", "");
            params.put("city", "");
        }

        // With no selection, the sort filter's own id is sent as the key with an empty value.
        if (getSortFilter().getSelectedPropertyValue() != null) {
            params.put(getSortFilter().getSelectedPropertyValue().getKeyId(), getSortFilter().getSelectedPropertyValue().getId());
        } else {
            params.put(getSortFilter().getId(), "");
        }

        // Collection selections are written after the fixed params and overwrite any entry with
        // the same key.
        if (getCollectionFilter().getSelectedPropertyValues() != null) {
            for (PropertyValue propertyValue : getCollectionFilter().getSelectedPropertyValues()) {
                params.put(propertyValue.getKeyId(), propertyValue.getId());
            }
        }

        if(getFilters() != null) {
            for (Filter filter : getFilters()) {
                if(filter.getSelectedPropertyValues() != null) {
                    for(PropertyValue propertyValue : filter.getSelectedPropertyValues()) {
                        // A quick-filter value is added only if neither its key nor its id is
                        // already in the map, so earlier entries win. Example: if the map holds
                        // a→1, a quick value b→1 is skipped too.
                        if(!params.containsKey(propertyValue.getKeyId()) && !params.containsValue(propertyValue.getId())) {
                            params.put(propertyValue.getKeyId(), propertyValue.getId());
                        }
                    }
                }
            }
        }
        
        return params;
    }
}
