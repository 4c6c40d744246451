/*
 * Turns a category list into selectable categories and builds, for the selected category, a
 * FilterCollection of category, location, sort, "filter" and personal filters from two server
 * responses, then publishes it to registered partners. Each top-level category id maps to one
 * cached FilterCollection, created on demand by getFilterCache. requestSearchCondition or
 * requestSearchConditionFilter fills it, then always chains into requestPersonalCondition, whose
 * callback calls updateFilter to publish. Reselecting a category or submitting a category filter
 * reuses the cached collection when both of its ready flags are set. A RefreshListEvent is posted
 * only after a user action (selection, submit, locate) has set mIsInited, so the first automatic
 * load updates views without refreshing the list.
 */
package com.alibaba.wireless.home.findfactory.logic;

import com.alibaba.wireless.home.findfactory.dto.Cate;
import com.alibaba.wireless.home.findfactory.dto.DtoModel;
import com.alibaba.wireless.home.findfactory.dto.ZgcPersonalConditionDto;
import com.alibaba.wireless.home.findfactory.dto.ZgcWirelessSearchConditionDto;
import com.alibaba.wireless.home.findfactory.event.RefreshListEvent;
import com.alibaba.wireless.home.findfactory.filter.Category;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.FilterCollection;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertySubValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.filter.TrackInfo;
import com.alibaba.wireless.home.findfactory.request.RequestCenter;
import com.alibaba.wireless.home.findfactory.request.SubPropertyDataRepository;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.AppUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 找工厂筛选逻辑类
 */
public class FindFactoryFilterLogic implements IFindFactoryFilterLogic {

    /**
     * Starts null and is set only by updateFilter; the non-category branch of onFilterSubmit and
     * the locate callback mutate it, so they assume a collection has already been published.
     */
    private FilterCollection mCurrentFilterCollection;
    /**
     * Set to the first category by updateCategory and replaced by onCategorySelected; updateFilter
     * attaches it to every collection it publishes, and onFilterSubmit uses its id as the cache
     * key.
     */
    private Category mCurrentSelectedCategory;

    /**
     * Partners are notified in the order they were added; nothing in this class removes them.
     */
    private List<IFindFactoryFilterLogicPartner> mLogicPartners =
            new ArrayList<IFindFactoryFilterLogicPartner>();
    /**
     * View-side list built from mCates in the same order; show mode and selection flags are set on
     * these objects.
     */
    private List<Category> mCategories;
    /**
     * The last raw list accepted by updateCategory, kept so an equal list can be ignored.
     */
    private List<Cate> mCates;

    /**
     * False until the first user action; updateFilter posts the list refresh event only once it is
     * true.
     */
    private AtomicBoolean mIsInited = new AtomicBoolean(false);

    /**
     * A single repository instance handed to every PropertyTreeValue of the mainCate filter, for
     * every category.
     */
    private SubPropertyDataRepository mSubSubPropertyDataRepository =
            new SubPropertyDataRepository();
    /**
     * Keyed by top-level category id and cleared whenever a new category list is accepted, so
     * cached collections never outlive the list they were built for.
     */
    private Map<String, FilterCollection> mFilterConditionCacheMap =
            new ConcurrentHashMap<String, FilterCollection>();

    @Override
    public void addLogicPartner(IFindFactoryFilterLogicPartner logicPartner) {
        mLogicPartners.add(logicPartner);
    }

    @Override
    public void updateCategory(List<Cate> cates) {
        // List.equals compares elements in order, so re-sending the same categories keeps the
        // current selection and the cache untouched.
        if (cates == null || cates.equals(mCates)) {
            return;
        }

        mCates = cates;
        mCategories = new ArrayList<Category>(mCates.size());
        // The cache is emptied before the new categories are built, because the previous
        // conditions belonged to the old ids.
        mFilterConditionCacheMap.clear();
        for (Cate cate : mCates) {
            Category category = new Category(cate.cateId, cate.cateName, cate.imgUrl,
                    cate.trackInfo);
            mCategories.add(category);
        }

        // With a non-empty list the first category becomes selected and its conditions are
        // requested asynchronously; with an empty list no request is made and the previous
        // selection stays, but partners still receive the empty list.
        if (mCategories.size() > 0) {
            mCurrentSelectedCategory = mCategories.get(0);
            mCurrentSelectedCategory.setSelect(true);
            requestSearchCondition(mCurrentSelectedCategory.getId());
        }

        // Partners get the category list at once, before the condition request returns.
        for (IFindFactoryFilterLogicPartner view : mLogicPartners) {
            view.updateCategoryView(mCategories);
        }
    }

    @Override
    public void updateCategoryShowMode(int showMode) {
        // With no categories nothing changes and partners are not notified.
        if (mCategories == null || mCategories.size() == 0) {
            return;
        }

        for (Category category : mCategories) {
            category.setShowMode(showMode);
        }

        if (mLogicPartners == null || mLogicPartners.size() == 0) {
            return;
        }

        for (IFindFactoryFilterLogicPartner view : mLogicPartners) {
            view.updateCategoryView(mCategories);
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        // Set before the null check, so even a null selection enables refresh events for later
        // publishes.
        mIsInited.set(true);
        if (category == null) {
            return;
        }

        mCurrentSelectedCategory = category;
        String categoryId = mCurrentSelectedCategory.getId();

        // A cache hit counts only when both ready flags are set; otherwise a full request is made,
        // and its callback fills the same cached collection through getFilterCache.
        FilterCollection fc = mFilterConditionCacheMap.get(categoryId);
        if (fc != null && fc.isFilterReady() && fc.isQuickFilterReady()) {
            updateFilter(getFilterCache(categoryId));
        } else {
            requestSearchCondition(categoryId);
        }

        // Partners get the category list whether the filter came from cache or is still loading.
        for (IFindFactoryFilterLogicPartner view : mLogicPartners) {
            view.updateCategoryView(mCategories);
        }
    }

    @Override
    public void onFilterSubmit(Filter filter) {
        mIsInited.set(true);
        // "mainCate" and "leafCategory" are the ids given to the two category filters built in
        // requestSearchCondition; choosing from them changes the sub-category, so it takes the
        // request path, while any other filter is merged into the current collection.
        if ("mainCate".equals(filter.getId()) || "leafCategory".equals(filter.getId())) {
            PropertyValue pv = filter.getSelectedPropertyValue();
            String categoryId = mCurrentSelectedCategory.getId();
            FilterCollection fc = mFilterConditionCacheMap.get(categoryId);
            if (fc != null) {
                // No selected value records an empty string as the sub-category id.
                fc.setCurrentSubCategoryId(pv != null ? pv.getId() : "");
            }

            // When the cached collection is complete it is republished with only the new
            // sub-category id recorded; no request is made.
            if (fc != null && fc.isFilterReady() && fc.isQuickFilterReady()) {
                updateFilter(fc);
            } else {
                // Request arguments depend on the value type. Example with category "A": a
                // PropertySubValue "s" under tree value "t" requests conditions for ("t", "s"); a
                // plain value "v" requests ("A", "v"); no value requests ("A", "A"). Results are
                // always cached under "A".
                if (pv != null) {
                    if (pv instanceof PropertySubValue) {
                        requestSearchConditionFilter(categoryId,
                                ((PropertySubValue) pv).getPropertyTreeValue().getId(), pv.getId());
                    } else {
                        requestSearchConditionFilter(categoryId, categoryId, pv.getId());
                    }
                } else {
                    requestSearchConditionFilter(categoryId, categoryId, categoryId);
                }
            }
        } else {
            // The submitted filter is handed to the current collection's syncFilter, and the same
            // collection is republished.
            mCurrentFilterCollection.syncFilter(filter);
            updateFilter(mCurrentFilterCollection);
        }
    }

    @Override
    public void locate() {
        // Set before locating, so the updateFilter triggered by a successful fix also posts a
        // refresh.
        mIsInited.set(true);
        // One-shot AMap location; success stores the result on the current collection and
        // republishes it, and failure changes nothing.
        LocateManager.getInstance(AppUtil.getApplication()).startLocateByAMapOnce(
                new LocateListener() {
                    @Override
                    public void onLocateSuccess(LocateInfo locateInfo) {
                        mCurrentFilterCollection.setLocateInfo(locateInfo);
                        updateFilter(mCurrentFilterCollection);
                    }

                    @Override
                    public void onLocateFail(String msg) {

                    }
                });
    }

    private void updateFilter(FilterCollection filterCollection) {
        // A null collection is ignored and the current one stays published.
        if (filterCollection == null) {
            return;
        }

        // The published collection becomes current, so later non-category submits and location
        // results apply to it.
        mCurrentFilterCollection = filterCollection;
        mCurrentFilterCollection.setCategory(mCurrentSelectedCategory);
        for (IFindFactoryFilterLogicPartner view : mLogicPartners) {
            view.updateFilterView(mCurrentFilterCollection);
        }

        // The partners have already been updated at this point; only the list refresh waits for a
        // user action.
        if (mIsInited.get()) {
            EventBus.getDefault().post(new RefreshListEvent(mCurrentFilterCollection));
        }
    }

    private void requestSearchCondition(final String subCategoryId) {
        // The null second id asks for conditions of this category alone, with no second-level
        // sub-category.
        RequestCenter.getSearchCondition(subCategoryId, null,
                new RequestCenter.RequestListener<ZgcWirelessSearchConditionDto>() {
                    @Override
                    public void onDataArrive(final ZgcWirelessSearchConditionDto dto) {
                        // Called with a top-level category id, so this fetches or creates that
                        // category's cached collection; each dto section that is null leaves the
                        // matching filter of the collection as it was.
                        FilterCollection fc = getFilterCache(subCategoryId);
                        fc.setCurrentSubCategoryId(subCategoryId);
                        if (dto != null) {
                            if (dto.category != null) {
                                // 主营类目树级
                                Filter categoryFilter = new Filter("mainCate", "所有类目", null);
                                categoryFilter.setShowType(Filter.SHOW_TYPE.EXPAND);
                                categoryFilter.setExpandWindowType(Filter.EXPAND_TYPE.TREE_PROPERTY);
                                if (dto.trackInfo != null) {
                                    categoryFilter.setTrackInfo(dto.trackInfo.category);
                                }

                                PropertyGroup categoryGroup = new PropertyGroup(
                                        categoryFilter.getId(), categoryFilter.getName(),
                                        categoryFilter.getImageUrl());
                                List<PropertyValue> propertyCategoryValues =
                                        new ArrayList<PropertyValue>();

                                // add all item
                                PropertyTreeValue pv = new PropertyTreeValue("",
                                        "所有类目", null, categoryGroup.getId(), "mainCate");
                                pv.setSubPropertyDataRepository(mSubSubPropertyDataRepository);
                                propertyCategoryValues.add(pv);

                                for (DtoModel category : dto.category) {
                                    if (category != null) {
                                        pv = new PropertyTreeValue(category.code, category.desc,
                                                null, categoryGroup.getId(), "mainCate");
                                        pv.setTrackInfo(category.trackInfo);
                                        pv.setSubPropertyDataRepository(
                                                mSubSubPropertyDataRepository);
                                        propertyCategoryValues.add(pv);
                                    }
                                }

                                categoryGroup.setValues(propertyCategoryValues);
                                List<PropertyGroup> pgList = new ArrayList<PropertyGroup>();
                                pgList.add(categoryGroup);
                                categoryFilter.setPropertyGroups(pgList);
                                // Both this tree filter and the leaf filter below go through
                                // setCategoryFilter, the leaf one second when the response has
                                // both.
                                fc.setCategoryFilter(categoryFilter);
                            }
                            if (dto.leafCategory != null) {
                                // 主营类目叶级
                                Filter leafCategoryFilter = new Filter("leafCategory",
                                        "主营类目", null);
                                leafCategoryFilter.setShowType(Filter.SHOW_TYPE.EXPAND);
                                leafCategoryFilter.setExpandWindowType(Filter.EXPAND_TYPE.SINGLE_PROPERTY);
                                if (dto.trackInfo != null) {
                                    leafCategoryFilter.setTrackInfo(dto.trackInfo.leafCategory);
                                }

                                PropertyGroup leafCategoryGroup = new PropertyGroup(
                                        leafCategoryFilter.getId(), leafCategoryFilter.getName(),
                                        leafCategoryFilter.getImageUrl());
                                List<PropertyValue> leafPropertyCategoryValues = new ArrayList
                                        <PropertyValue>();

                                // The "all" leaf entry uses the sub-category id as its value id
                                // and is a plain PropertyValue, so choosing it in onFilterSubmit
                                // requests ("A", "A") for category "A".
                                leafPropertyCategoryValues.add(new PropertyValue(subCategoryId,
                                        "所有类目", null, leafCategoryGroup.getId(), "mainCate"));
                                for (DtoModel category : dto.leafCategory) {
                                    if (category != null) {
                                        PropertyValue pv = new PropertyValue(category.code,
                                                category.desc, null, leafCategoryGroup.getId(),
                                                "leafCategory");
                                        pv.setTrackInfo(category.trackInfo);
                                        leafPropertyCategoryValues.add(pv);
                                    }
                                }

                                leafCategoryGroup.setValues(leafPropertyCategoryValues);
                                List<PropertyGroup> leafPgList = new ArrayList<PropertyGroup>();
                                leafPgList.add(leafCategoryGroup);
                                leafCategoryFilter.setPropertyGroups(leafPgList);
                                fc.setCategoryFilter(leafCategoryFilter);
                            }
                            if (dto.origin != null) {
                                // 所在地
                                Filter originFilter = new Filter("origin", "所在地", null);
                                originFilter.setShowType(Filter.SHOW_TYPE.EXPAND);
                                originFilter.setExpandWindowType(Filter.EXPAND_TYPE.TREE_PROPERTY);
                                if (dto.trackInfo != null) {
                                    originFilter.setTrackInfo(dto.trackInfo.origin);
                                }

                                PropertyGroup originGroup = new PropertyGroup(originFilter.getId
                                        (), originFilter.getName(), originFilter.getImageUrl());
                                List<PropertyValue> propertyOriginValue = new ArrayList
                                        <PropertyValue>();

                                // The location filter is a two-level tree: an "all regions" entry
                                // whose single sub-value repeats it, then one tree value per
                                // non-null province.
                                PropertyTreeValue allProvince = new PropertyTreeValue("",
                                        "所有地区", null, originGroup.getId(), "province");
                                List<PropertySubValue> subAllProvinceValues =
                                        new ArrayList<PropertySubValue>();
                                PropertySubValue subAllProvinceValue = new PropertySubValue(
                                        allProvince.getId(), allProvince.getName(), null,
                                        allProvince.getId(), "province");
                                subAllProvinceValue.setPropertyTreeValue(allProvince);
                                // 作为二级的title
                                subAllProvinceValue.setSubDesc("所有地区");
                                subAllProvinceValue.setTrackInfo(new TrackInfo("所有地区_所有地区",
                                        "所有地区_所有地区", "所有地区_所有地区"));
                                subAllProvinceValues.add(subAllProvinceValue);
                                allProvince.setSubPropertyValues(subAllProvinceValues);
                                allProvince.setTrackInfo(new TrackInfo("所有地区", "所有地区",
                                        "所有地区"));

                                propertyOriginValue.add(allProvince);
                                for (DtoModel province : dto.origin) {
                                    if (province != null) {
                                        PropertyTreeValue pvProvince = new PropertyTreeValue
                                                (province.code, province.desc, null,
                                                originGroup.getId(), "province");
                                        // Province track info is the bare province name;
                                        // sub-values are tracked as "P_所有地区" for the province
                                        // itself and "P_C" for a city C of province P.
                                        pvProvince.setTrackInfo(new TrackInfo(province.desc,
                                                province.desc, province.desc));
                                        List<PropertySubValue> subProvinceValues = new ArrayList
                                                <PropertySubValue>();
                                        // Each province's first sub-value is the province itself,
                                        // titled "所有地区" at the second level, followed by one
                                        // sub-value per non-null city.
                                        PropertySubValue provinceSubValue = new PropertySubValue
                                                (province.code, province.desc, null,
                                                originGroup.getId(), "province");
                                        provinceSubValue.setPropertyTreeValue(pvProvince);
                                        // 作为二级的title
                                        provinceSubValue.setSubDesc("所有地区");
                                        String provinceTrack = province.desc + "_所有地区";
                                        provinceSubValue.setTrackInfo(new TrackInfo(provinceTrack,
                                                provinceTrack, provinceTrack));
                                        subProvinceValues.add(provinceSubValue);
                                        // Sub-values are attached only when the province has an
                                        // item list, so a province without one gets no sub-values,
                                        // not even its own entry.
                                        if (province.items != null) {
                                            for (DtoModel city : province.items) {
                                                if (city != null) {
                                                    PropertySubValue cityValue = new
                                                            PropertySubValue(city.code, city.desc,
                                                            null, originGroup.getId(), "city");
                                                    cityValue.setPropertyTreeValue(pvProvince);
                                                    String cityTrack = province.desc + "_" + city
                                                            .desc;
                                                    cityValue.setTrackInfo(new TrackInfo(cityTrack,
                                                            cityTrack, cityTrack));
                                                    subProvinceValues.add(cityValue);
                                                }
                                            }
                                            pvProvince.setSubPropertyValues(subProvinceValues);
                                        }
                                        propertyOriginValue.add(pvProvince);
                                    }
                                }

                                originGroup.setValues(propertyOriginValue);
                                List<PropertyGroup> origonPgList = new ArrayList<PropertyGroup>();
                                origonPgList.add(originGroup);
                                originFilter.setPropertyGroups(origonPgList);
                                fc.setOriginFilter(originFilter);
                            }
                            // Sort values get no "all" entry; null entries are skipped, and each
                            // value's type is "sort".
                            if (dto.sort != null) {
                                // 排序
                                Filter sortFilter = new Filter("sort", "排序", null);
                                sortFilter.setShowType(Filter.SHOW_TYPE.EXPAND);
                                sortFilter.setExpandWindowType(Filter.EXPAND_TYPE.SINGLE_PROPERTY);
                                if (dto.trackInfo != null) {
                                    sortFilter.setTrackInfo(dto.trackInfo.sort);
                                }

                                PropertyGroup sortPropGroup = new PropertyGroup(sortFilter.getId
                                        (), sortFilter.getName(), sortFilter.getImageUrl());
                                List<PropertyValue> sortPvList = new ArrayList<PropertyValue>();
                                for (DtoModel model : dto.sort) {
                                    if (model != null) {
                                        PropertyValue pv = new PropertyValue(model.code, model
                                                .desc, null, sortPropGroup.getId(), "sort");
                                        pv.setTrackInfo(model.trackInfo);
                                        sortPvList.add(pv);
                                    }
                                }

                                sortPropGroup.setValues(sortPvList);
                                List<PropertyGroup> sortPgList = new ArrayList<PropertyGroup>();
                                sortPgList.add(sortPropGroup);
                                sortFilter.setPropertyGroups(sortPgList);
                                fc.setSortFilter(sortFilter);
                            }
                            // Each non-null entry becomes one property group; a value's id comes
                            // from the item's value field and its type from the item's code, and a
                            // group whose item list is null gets no values set.
                            if (dto.filter != null) {
                                // 筛选
                                Filter collectionFilter = new Filter("filter", "筛选", null);
                                collectionFilter.setShowType(Filter.SHOW_TYPE.EXPAND);
                                collectionFilter.setExpandWindowType(Filter.EXPAND_TYPE.MULTIPLE_PROPERTY);
                                if (dto.trackInfo != null) {
                                    collectionFilter.setTrackInfo(dto.trackInfo.filter);
                                }

                                List<PropertyGroup> propertyGroups = new ArrayList<PropertyGroup>();
                                for (DtoModel model : dto.filter) {
                                    if (model != null) {
                                        PropertyGroup propertyGroup = new PropertyGroup(model.code,
                                                model.desc, null);
                                        if (model.items != null) {
                                            List<PropertyValue> propertyValues;
                                            propertyValues = new ArrayList<PropertyValue>(
                                                    model.items.size());
                                            for (DtoModel subModel : model.items) {
                                                PropertyValue pv = new PropertyValue(subModel
                                                        .value, subModel.desc, null,
                                                        propertyGroup.getId(), subModel.code);
                                                pv.setTrackInfo(subModel.trackInfo);
                                                propertyValues.add(pv);
                                            }
                                            propertyGroup.setValues(propertyValues);
                                        }
                                        propertyGroups.add(propertyGroup);
                                    }
                                }

                                collectionFilter.setPropertyGroups(propertyGroups);
                                fc.setCollectionFilter(collectionFilter);
                            }
                        }

                        // Always chained, even when dto is null, with the category id as the
                        // sub-category id and no second id; the personal callback is what
                        // publishes the collection.
                        requestPersonalCondition(subCategoryId, subCategoryId, null);
                    }
                });
    }

    /**
     * categoryId is only the cache key; the request itself uses subCategoryId and subCategoryId2
     * as computed by onFilterSubmit.
     */
    private void requestSearchConditionFilter(final String categoryId, final String subCategoryId,
                                              final String subCategoryId2) {
        RequestCenter.getSearchCondition(subCategoryId, subCategoryId2,
                new RequestCenter.RequestListener<ZgcWirelessSearchConditionDto>() {
                    @Override
                    public void onDataArrive(final ZgcWirelessSearchConditionDto dto) {
                        FilterCollection fc = getFilterCache(categoryId);
                        // Records the second-level id that was requested as the collection's
                        // current sub-category.
                        fc.setCurrentSubCategoryId(subCategoryId2);

                        // Only the "filter" filter is rebuilt here, without track info; the
                        // category, location and sort filters already in the cached collection are
                        // kept.
                        if (dto != null && dto.filter != null) {
                            Filter collectionFilter = new Filter("filter", "筛选", null);
                            collectionFilter.setShowType(Filter.SHOW_TYPE.EXPAND);
                            collectionFilter.setExpandWindowType(Filter.EXPAND_TYPE.MULTIPLE_PROPERTY);

                            List<PropertyGroup> propertyGroups = new ArrayList<PropertyGroup>();
                            for (DtoModel model : dto.filter) {
                                PropertyGroup propertyGroup = new PropertyGroup(model.code,
                                        model.desc, null);
                                if (model.items != null) {
                                    List<PropertyValue> propertyValues;
                                    propertyValues = new ArrayList<PropertyValue>(model.items.size
                                            ());
                                    for (DtoModel subModel : model.items) {
                                        PropertyValue pv = new PropertyValue(subModel.value,
                                                subModel.desc, null, propertyGroup.getId(),
                                                subModel.code);
                                        pv.setTrackInfo(subModel.trackInfo);
                                        propertyValues.add(pv);
                                    }
                                    propertyGroup.setValues(propertyValues);
                                }
                                propertyGroups.add(propertyGroup);
                            }

                            collectionFilter.setPropertyGroups(propertyGroups);
                            fc.setCollectionFilter(collectionFilter);
                        }

                        // Chains with the same three ids so the personal conditions match the
                        // requested sub-category and land in the same cached collection.
                        requestPersonalCondition(categoryId, subCategoryId, subCategoryId2);
                    }
                });
    }

    private void requestPersonalCondition(final String categoryId, final String subCategoryId,
                                          final String subCategoryId2) {
        // The request uses the two sub-category ids; categoryId only selects the cache entry.
        RequestCenter.getPersonalCondition(subCategoryId, subCategoryId2,
                new RequestCenter.RequestListener<ZgcPersonalConditionDto>() {
                    @Override
                    public void onDataArrive(final ZgcPersonalConditionDto dto) {
                        FilterCollection fc = getFilterCache(categoryId);
                        // Overwrites the id set by the caller: after requestSearchCondition("A")
                        // the id is first "A", then null here, because that path passes null as
                        // subCategoryId2.
                        fc.setCurrentSubCategoryId(subCategoryId2);
                        // Filters are replaced only when the response has a filter list; otherwise
                        // the collection keeps its earlier personal filters.
                        if (dto != null && dto.filter != null) {
                            List<Filter> filters = new ArrayList<Filter>();
                            for (DtoModel model : dto.filter) {
                                // The filter id comes from the entry's sourceCode, and its images
                                // for unselected and selected states come from the entry.
                                Filter filter = new Filter(model.sourceCode, model.desc, null);
                                filter.setImageUrl(model.unSelectImg);
                                filter.setSelectedImageUrl(model.selectImg);
                                filter.setTrackInfo(model.trackInfo);
                                PropertyGroup propertyGroup = new PropertyGroup(model.code,
                                        model.desc, null);
                                List<PropertyValue> propertyValues =
                                        new ArrayList<PropertyValue>();
                                // An entry with items becomes an expandable filter with one value
                                // per item, each typed with the group id; an entry with no items
                                // becomes a checkbox holding a single value built from the entry's
                                // own value.
                                if (model.items != null && model.items.size() > 0) {
                                    filter.setShowType(Filter.SHOW_TYPE.EXPAND);
                                    for (DtoModel subModel : model.items) {
                                        PropertyValue pv = new PropertyValue(subModel.code,
                                                subModel.desc, null, propertyGroup.getId(),
                                                propertyGroup.getId());
                                        pv.setTrackInfo(subModel.trackInfo);
                                        propertyValues.add(pv);
                                    }
                                } else {
                                    filter.setShowType(Filter.SHOW_TYPE.CHECK_BOX);
                                    PropertyValue pv = new PropertyValue(model.value, model.desc,
                                            null, propertyGroup.getId(), propertyGroup.getId());
                                    propertyValues.add(pv);
                                }

                                propertyGroup.setValues(propertyValues);
                                List<PropertyGroup> pgList = new ArrayList<PropertyGroup>();
                                pgList.add(propertyGroup);
                                filter.setPropertyGroups(pgList);
                                filters.add(filter);
                            }

                            fc.setFilters(filters);
                        }

                        // Publishes whether or not the response had data, which ends every request
                        // chain started by this class.
                        updateFilter(fc);
                    }
                });
    }

    private FilterCollection getFilterCache(String categoryId) {
        FilterCollection fc;
        // On a miss an empty collection is stored and returned, so callbacks always get a non-null
        // collection and later calls for the same id reuse that instance.
        if (mFilterConditionCacheMap.containsKey(categoryId)) {
            fc = mFilterConditionCacheMap.get(categoryId);
        } else {
            fc = new FilterCollection();
            mFilterConditionCacheMap.put(categoryId, fc);
        }

        return fc;
    }
}
