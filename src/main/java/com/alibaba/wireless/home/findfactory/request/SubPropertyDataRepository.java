/*
 * Supplies the child options under a category node of the filter tree by asking
 * RequestCenter.getLeafCate for the node's id and turning the reply into PropertySubValue entries.
 * The resulting list starts with an entry for the node itself, followed by one entry per leaf
 * category. The list is stored on the tree node and then passed to the callback's onSuccess.
 */
package com.alibaba.wireless.home.findfactory.request;

import com.alibaba.wireless.home.findfactory.dto.Cate;
import com.alibaba.wireless.home.findfactory.dto.FactoryRecommendLeafCateDto;
import com.alibaba.wireless.home.findfactory.filter.GetSubPropertyValuesCallback;
import com.alibaba.wireless.home.findfactory.filter.PropertySubValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class SubPropertyDataRepository implements IDataRepository {
    @Override
    public void getSubProperty(final PropertyTreeValue propertyTreeValue, final GetSubPropertyValuesCallback getSubPropertyValuesCallback) {
        RequestCenter.getLeafCate(propertyTreeValue.getId(), new RequestCenter.RequestListener<FactoryRecommendLeafCateDto>() {
            @Override
            public void onDataArrive(FactoryRecommendLeafCateDto entry) {
                // The node's own entry, typed KEY_MAIN_CATEGORY with the NAME_CATEGORY label,
                // comes first in both outcomes below.
                PropertySubValue rootPropertySubValue = new PropertySubValue(propertyTreeValue.getId(), propertyTreeValue.getName(), null, propertyTreeValue.getGroupId(), Constant.KEY_MAIN_CATEGORY);
                rootPropertySubValue.setPropertyTreeValue(propertyTreeValue);
                rootPropertySubValue.setSubDesc(Constant.NAME_CATEGORY);
                // No data (a cache miss, or a reply without leafCateList) still counts as success,
                // with a one-element list holding only the root entry.
                if (null == entry || null == entry.leafCateList) {
                    List<PropertySubValue> subPropertyValues = new ArrayList<>(1);
                    subPropertyValues.add(rootPropertySubValue);
                    propertyTreeValue.setSubPropertyValues(subPropertyValues);
                    getSubPropertyValuesCallback.onSuccess(subPropertyValues);
                    return;
                }
                List<PropertySubValue> subPropertyValues = new ArrayList<>(entry.leafCateList.size());
                subPropertyValues.add(rootPropertySubValue);
                // Each leaf entry keeps its own trackInfo and takes the parent node's group id;
                // e.g. three leaf categories give a list of four.
                for (Cate cate : entry.leafCateList) {
                    PropertySubValue leafPropertySubValue = new PropertySubValue(cate.cateId, cate.cateName, null, propertyTreeValue.getGroupId(), Constant.KEY_LEAF_CATEGORY);
                    leafPropertySubValue.setTrackInfo(cate.trackInfo);
                    leafPropertySubValue.setPropertyTreeValue(propertyTreeValue);
                    subPropertyValues.add(leafPropertySubValue);
                }
                propertyTreeValue.setSubPropertyValues(subPropertyValues);
                getSubPropertyValuesCallback.onSuccess(subPropertyValues);
            }
        });
    }
}
