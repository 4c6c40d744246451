package com.alibaba.wireless.home.findfactory.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * The find-factory filter state: what a search request is sent with, and which filters the
 * sub-categories share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterCollectionTest {

    private static Filter filter(String id, PropertyValue... values) {
        Filter filter = new Filter(id, id, null);
        PropertyGroup group = new PropertyGroup(id, id, null);
        group.setValues(Arrays.asList(values));
        filter.setPropertyGroups(Collections.singletonList(group));
        return filter;
    }

    private static FilterCollection collection(String subCategoryId) {
        FilterCollection fc = new FilterCollection();
        fc.setCategory(new Category("cat1", "cat1", null, null));
        fc.setCategoryFilter(filter("mainCate"));
        fc.setCurrentSubCategoryId(subCategoryId);
        fc.setOriginFilter(filter("origin"));
        fc.setSortFilter(filter("sort"));
        fc.setCollectionFilter(filter("filter"));
        return fc;
    }

    @Test
    public void paramsCarryTheChosenCityAndSortAndDefaultsForTheRest() {
        FilterCollection fc = collection(null);
        PropertyTreeValue zhejiang = new PropertyTreeValue("zj", "浙江", null, "origin", "province");
        PropertySubValue hangzhou = new PropertySubValue("hz", "杭州", null, "origin", "city");
        hangzhou.setPropertyTreeValue(zhejiang);
        fc.getOriginFilter().setSelectedPropertyValue(hangzhou);
        fc.getCollectionFilter().setSelectedPropertyValue(new PropertyValue("1", "源头工厂", null, "filter", "factoryType"));

        Map<String, String> params = fc.getParams();

        assertEquals("cat1", params.get("mainCate"));
        assertEquals("zj", params.get("province"));
        assertEquals("hz", params.get("city"));
        assertEquals("", params.get("sort"));
        assertEquals("1", params.get("factoryType"));
    }

    @Test
    public void subCategoriesShareOriginAndSortButKeepTheirOwnMoreFilters() {
        FilterCollection fc = collection("sub1");
        Filter origin = fc.getOriginFilter();
        Filter more = fc.getCollectionFilter();

        fc.setCurrentSubCategoryId("sub2");

        assertSame(origin, fc.getOriginFilter());
        assertNotSame(more, fc.getCollectionFilter());
    }
}
