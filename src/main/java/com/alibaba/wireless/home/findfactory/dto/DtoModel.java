/*
 * Generic condition node with display, selection and tracking fields; items holds child nodes of
 * the same type and so forms a tree.
 */
package com.alibaba.wireless.home.findfactory.dto;

import com.alibaba.wireless.home.findfactory.filter.TrackInfo;

import java.util.List;

public class DtoModel {
    public String code;
    public String value;
    public String desc;
    public String type;
    public String selectType;
    public String unSelectImg;
    public String selectImg;

    public String sourceCode;

    public TrackInfo trackInfo;
    public List<DtoModel> items;

}
