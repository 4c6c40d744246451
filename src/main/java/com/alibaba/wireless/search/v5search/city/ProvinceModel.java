package com.alibaba.wireless.search.v5search.city;

import java.util.ArrayList;
import java.util.List;

/**
 * A province and its cities, as the city list resource holds them.
 */
public class ProvinceModel {
    private String name;
    private List<String> cities;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getCities() {
        return cities;
    }

    public void setCities(List<String> cities) {
        this.cities = cities;
    }

    /** The picker's entries for this province: the whole province first, then each city. */
    public List<CityItem> toCityItems() {
        List<CityItem> items = new ArrayList<CityItem>();
        CityItem provinceItem = new CityItem();
        provinceItem.setName(name);
        provinceItem.setType(CityItem.TYPE_PROVINCE);
        provinceItem.setProvince(name);
        items.add(provinceItem);
        if (cities != null) {
            for (String city : cities) {
                CityItem item = new CityItem();
                item.setName(city);
                item.setType(CityItem.TYPE_CITY);
                item.setProvince(name);
                items.add(item);
            }
        }
        return items;
    }
}
