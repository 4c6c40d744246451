/*
 * Keeps the filter groups for the filter screen plus two pieces of selection state:
 * selectedGridItemList, the grid cells currently chosen, and filterList, the last filters applied
 * from outside. When new data is bound, the selection is emptied and filterList is reapplied to
 * the freshly built cells, so earlier choices survive a reload. changeFilterList walks every
 * group's cells and sets each selected flag by whether its filterKey appears in the given list.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.favorite.offer.activity.v2.main.item.FavSelFilter;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 关注 筛选
 */
public class FavFilterVM extends APagingVM<JSONObject, JSONObject, FavFilterItemVM, FavFilterModel> {
    public FavFilterVM() {
        setModel(new FavFilterModel());
    }

    private OBListField list = new OBListField();
    /**
     * Public and also mutated directly by the fragment when an item is tapped.
     */
    public List<FiterGridItemVM> selectedGridItemList = new ArrayList<FiterGridItemVM>();
    /**
     * changeFilterList stores the caller's list itself and iterates it, so the argument must not
     * be null.
     */
    private List<FavSelFilter> filterList = new ArrayList<FavSelFilter>();

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    public FavFilterItemVM item2ItemVM(JSONObject jsonObject) {
        return new FavFilterItemVM(jsonObject);
    }

    @Override
    public void onDataBind(APagingVM.Mode mode, JSONObject jsonObject) {
        super.onDataBind(mode, jsonObject);
        // 重置选中的列表
        selectedGridItemList.clear();
        // Re-marks the new cells whose keys are in the remembered filterList.
        changeFilterList(filterList);
    }

    public void clearSelectedStatus() {
        for (FiterGridItemVM pojo : selectedGridItemList) {
            pojo.selected.set(false);
        }
        selectedGridItemList.clear();
    }

    public void removeSelectedStatus(FiterGridItemVM pojo) {
        pojo.selected.set(false);
        selectedGridItemList.remove(pojo);
    }

    /**
     * Only the first selected cell whose filterKey equals the argument is deselected; the argument
     * must not be null.
     */
    public void removeSelectedStatus(String filterKey) {
        FiterGridItemVM willRemoveFilterItem = null;
        for (FiterGridItemVM pojo : selectedGridItemList) {
            if (filterKey.equals(pojo.filterKey)) {
                willRemoveFilterItem = pojo;
                break;
            }
        }
        if (willRemoveFilterItem != null) {
            willRemoveFilterItem.selected.set(false);
            selectedGridItemList.remove(willRemoveFilterItem);
        }
    }

    /**
     * For keys [a] and cells a and b: a is marked selected and added once, b is unmarked and
     * removed.
     */
    public void changeFilterList(List<FavSelFilter> filterList) {
        this.filterList = filterList;
        List<String> selFilterList = new ArrayList<String>();
        for (FavSelFilter favSelFilter : filterList) {
            selFilterList.add(favSelFilter.filterKey);
        }
        // Before data arrives there are no cells; the list is still stored for the next
        // onDataBind.
        if (getOBListField().get() != null) {
            List<ViewModelPOJO> itemVMList = (List<ViewModelPOJO>) getOBListField().get();
            for (ViewModelPOJO pojo : itemVMList) {
                FavFilterItemVM itemVM = (FavFilterItemVM) pojo.getPojo();
                if (itemVM.gridDatas.get() != null) {
                    List<ViewModelPOJO> gridItemVMList = (List<ViewModelPOJO>) itemVM.gridDatas.get();
                    for (ViewModelPOJO gvmPojo : gridItemVMList) {
                        FiterGridItemVM gitemVM = (FiterGridItemVM) gvmPojo.getPojo();
                        if (selFilterList.contains(gitemVM.filterKey)) {
                            gitemVM.selected.set(true);
                            if (!selectedGridItemList.contains(gitemVM)) {
                                selectedGridItemList.add(gitemVM);
                            }
                        } else {
                            gitemVM.selected.set(false);
                            selectedGridItemList.remove(gitemVM);
                        }
                    }
                }

            }
        }
    }

}
