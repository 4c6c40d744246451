/*
 * A selectable row tying a skuId and specId to a label, value and image, with Props describing
 * each of its attributes.
 */
package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Data implements Serializable, IMTOPDataObject {
    public String specId;
    public String skuId;
    public String value;
    public String label;
    public List<Props> props;
    public String feature;
    public String imageUrl;
    public String name;
}
