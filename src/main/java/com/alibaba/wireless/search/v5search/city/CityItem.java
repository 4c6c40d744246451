package com.alibaba.wireless.search.v5search.city;

/**
 * One entry of the city picker: a whole province (type 0) or a city in it (type 1).
 */
public class CityItem {
    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;

    private String name;
    private int type = TYPE_CITY;
    private String province;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
