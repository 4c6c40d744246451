package com.alibaba.wireless.footprint.data;

import com.alibaba.fastjson.JSONArray;

/**
 * One offer of the footprint list as the footprint API sends it. {@code expose} is set on the
 * client once the item's benefits were reported.
 */
public class FootprintItem {
    public String id;
    public String actionTime;
    public String sellerId;
    public String title;
    public String imgUrl;
    public String imgLabel;
    public String titleLabel;
    public int titleLabelWidth;
    public int titleLabelHeight;
    public String price;
    public String salesVolume;
    public String unit;
    public String city;
    public boolean expire;
    public boolean secret;
    public boolean nonPublic;
    public boolean priceAuth;
    public boolean pictureAuth;
    public boolean hasSimilar;
    public boolean favorite;
    public boolean hasExtraBenefits;
    public JSONArray favoriteBenefitModels;
    public boolean expose;
}
