/*
 * Maps a bottom-bar item type string to its icon handler; every handler receives the same offer
 * detail data.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.icons;

import com.alibaba.wireless.detail_dx.bottombar.item.base.IOperateItem;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public class IconItemFactory {

    public static final String TYPE_SHOP = "shop";
    public static final String TYPE_FAVOR = "favor";
    public static final String TYPE_ADDCARR = "addCart";
    public static final String TYPE_WANGWANG = "wangwang";


    /**
     * 根据条目类型创建相关的操作实体类。
     * @param type
     * @return
     */

    public static IOperateItem createOperateItem(String type, DXOfferDetailData mOfferDetailData){
        // Unknown types return null, so callers must skip those items. A null type makes the
        // String switch throw NullPointerException.
        switch(type){
            case TYPE_FAVOR:
                return new FavorIcon(mOfferDetailData);

            case TYPE_ADDCARR:
                return new AddCartIcon(mOfferDetailData);

            case TYPE_SHOP:
                return new ShopIcon(mOfferDetailData);

            case TYPE_WANGWANG:
                return new WWIcon(mOfferDetailData);

            default:
                return null;
        }
    }
}
