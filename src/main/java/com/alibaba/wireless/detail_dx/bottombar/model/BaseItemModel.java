package com.alibaba.wireless.detail_dx.bottombar.model;

/**
 * Common part of the bottom bar's item models: the type string that picks the item's action.
 */
public class BaseItemModel {
    public String type;
}
