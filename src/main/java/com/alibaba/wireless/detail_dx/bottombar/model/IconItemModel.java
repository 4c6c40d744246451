/*
 * One icon entry with normal and selected images, a selected flag and a nested ButtonItemModel.
 */
package com.alibaba.wireless.detail_dx.bottombar.model;

public class IconItemModel extends BaseItemModel {
    public String icon;
    public String selectedIcon;

    public boolean selected;
    public String displayType;

    public ButtonItemModel data;
}
