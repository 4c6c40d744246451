/*
 * Maps bottom-bar type keys to item classes and creates a new item by reflection for each request.
 * Buttons and icons use separate maps. The same key, such as addCart or wangwang, can point to a
 * different class in each map, and several button keys share one class. getOption picks a map from
 * the display type, looks up the key and calls the class's constructor that takes a
 * DXOfferDetailData. It returns null when the key is unknown or construction fails, and BottomBar
 * skips such items.
 */
package com.alibaba.wireless.detail_dx.bottombar;

import com.alibaba.wireless.detail_dx.bottombar.item.AddCartOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.DxOrderOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.NoOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.NormalOrderOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.PhoneCallOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.RemindOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.VideoChatOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.WangwangOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.base.IOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.cht.ChtCollectOrderOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.consign.ConsignOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.AddCartIcon;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.FavorIcon;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.ShopIcon;
import com.alibaba.wireless.detail_dx.bottombar.item.icons.WWIcon;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理底部操作按钮的工厂类
 */
public class BottomOptionProvider {
    /**
     * Public, mutable static maps filled once in the static block; a class put here needs a public
     * constructor taking DXOfferDetailData.
     */
    public static Map<String, Class<? extends IOperateItem>> buttonOptions = new HashMap<>();
    public static Map<String, Class<? extends IOperateItem>> iconOptions = new HashMap<>();
    static {
        buttonOptions.put("addCart", AddCartOperateItem.class);
        buttonOptions.put("order", NormalOrderOperateItem.class);
        buttonOptions.put("consign_df", ConsignOperateItem.class);
        buttonOptions.put("consign", ConsignOperateItem.class);
        buttonOptions.put("dxOrder", DxOrderOperateItem.class);
        buttonOptions.put("noOperate", NoOperateItem.class);
        buttonOptions.put("remind", RemindOperateItem.class);
        buttonOptions.put("collect", ChtCollectOrderOperateItem.class);
        buttonOptions.put("negotiate", VideoChatOperateItem.class);
        buttonOptions.put("negotiate_notify", VideoChatOperateItem.class);
        buttonOptions.put("wangwang", WangwangOperateItem.class);
        buttonOptions.put("phone_call", PhoneCallOperateItem.class);

        iconOptions.put("shop", ShopIcon.class);
        iconOptions.put("favor", FavorIcon.class);
        iconOptions.put("addCart", AddCartIcon.class);
        iconOptions.put("wangwang", WWIcon.class);
    }
    /**
     * Returns a new instance on every call, so items are never shared between bars or rebuilds.
     */
    public static IOperateItem getOption(String displayType, String key, DXOfferDetailData model) {
        Class<? extends IOperateItem> _class;
        // Only "icon" selects the icon map; "button", null or any other value falls through to the
        // button map.
        if("icon".equals(displayType)){
            _class = iconOptions.get(key);
        }else{
            _class = buttonOptions.get(key);
        }
        if(_class == null){
            return null;
        }
        // Any reflection failure, including an exception thrown by the constructor, is printed and
        // turned into a null result.
        try {
            return _class.getConstructor(DXOfferDetailData.class).newInstance(model);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
