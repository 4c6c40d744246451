/*
 * Component data for a tab bar: the list of CTTabDO entries plus bar-wide settings for height,
 * background, selection color and bottom divider. Equality is decided by serializing both objects
 * to JSON with fastjson and comparing MD5 digests of the two strings.
 */
package com.alibaba.wireless.cybertron.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class CTTabListDO implements ComponentData {

    public String selectedType;

    public String position;

    public String tabMode;

    public String pageId;

    /**
     * tab图标展示规则
     */
    public String tabGravity;
    /**
     * tab条高度
     */
    public int tabBarHeight;
    /**
     * Tab集合
     */
    public List<CTTabDO> tabs;

    /**
     * tab底部背景图
     */
    public String backgroundImage;

    /**
     * tab背景颜色
     */
    public String backgroundColor;

    /**
     * 选中状态上色颜色
     */
    public String tabTopColor;

    /**
     * 动态活动展示Json数据
     */
    public JSONObject staticPromotionConfig;

    /**
     * 是否展示底部分割线，true展示，false不展示
     */
    public boolean isShowBottomLine;
    /**
     * 底部线条颜色
     */
    public String bottomLineColor;
    /**
     * 底部线条高度
     */
    public int bottomLineHeight;

    /**
     * Any object that is not a CTTabListDO, including null, is unequal. Every call serializes both
     * objects in full, so the cost grows with the number of tabs.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof CTTabListDO) {
            String md5A = MD5.getNewMD5(JSON.toJSONString(this));
            String md5B = MD5.getNewMD5(JSON.toJSONString(o));
            // An empty digest on either side makes the result false, even when o is this same
            // object.
            if (!TextUtils.isEmpty(md5A) && !TextUtils.isEmpty(md5B) && md5A.equals(md5B)) {
                result = true;
            }
        }
        return result;
    }
}
