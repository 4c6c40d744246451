/*
 * One bottom-bar button's appearance. ButtonView.bindData reads its colors, images, texts and font
 * sizes, and uses textColor for the title, subtitle and prefix alike.
 */
package com.alibaba.wireless.detail_dx.bottombar.model;

public class ButtonItemModel extends BaseItemModel {
    public boolean isGrey;

    public String backColor;
    public String backImg;

    public String iconImg;

    public String name;
    public String textColor;
    public int nameFontSize;

    public String subName;
    public String subNameColor;
    public int subNameFontSize;
    public String subNamePrefix;
    public int prefixFontSize;

    public String notifyText;
    public String displayType;

    public int radius;
}
