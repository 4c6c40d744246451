/*
 * A column of the model-selection table: identity, name, unit and image, with its option Values;
 * isSearch is held as a String.
 */
package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Column implements Serializable, IMTOPDataObject {
    public List<String> list;
    public String id;
    public List<Values> values;
    public String isSearch;
    public String imageUrl;
    public String unit;
    public String name;
}
