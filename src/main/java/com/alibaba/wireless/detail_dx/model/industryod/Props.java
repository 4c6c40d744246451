/*
 * One attribute value inside a Data row, carrying ids, name, value, unit and two image URLs;
 * isSearch is a String, not a boolean.
 */
package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Props implements Serializable, IMTOPDataObject {
    public String valueId;
    public String value;
    public String imageUrl;
    public String id;
    public String valueImageUrl;
    public String isSearch;
    public String unit;
    public String name;
}
