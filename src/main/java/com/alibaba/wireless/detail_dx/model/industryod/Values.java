/*
 * One option of a Column; its isCanSelected and isSelected flags are Strings, so callers compare
 * text rather than booleans.
 */
package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Values implements Serializable, IMTOPDataObject {
    public String valueId;
    public String isCanSelected;
    public String imageUrl;
    public String isSelected;
    public String value;
}
