/*
 * Maps a bottom-bar item type string to the IOperateItem that handles it, creating a new instance
 * around the given offer data on every call. Matching uses equals on the constants, so a null or
 * unknown type returns null and callers must handle that. Two pairs of types share one handler:
 * consign and consign_df, and negotiate and negotiate_notify.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.base;

import com.alibaba.wireless.detail_dx.bottombar.item.AddCartOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.DxOrderOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.NoOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.NormalOrderOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.PhoneCallOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.RemindOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.VideoChatOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.WangwangOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.cht.ChtCollectOrderOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.item.consign.ConsignOperateItem;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;

public class OperateItemFactory {

    public static final String TYPE_ADD_CART = "addCart";
    /**
     * Private keys are compared only inside this factory; the public ones can be referenced by
     * other code.
     */
    private static final String TYPE_CHAT = "negotiate";
    private static final String TYPE_CHAT_NOTIFY = "negotiate_notify";
    public static final String TYPE_COLLECT = "collect";
    public static final String TYPE_CONSIGN = "consign";
    public static final String TYPE_CONSIGN_DF = "consign_df";
    public static final String TYPE_DX_ORDER = "dxOrder";
    public static final String TYPE_NOOPERATE = "noOperate";
    public static final String TYPE_ORDER = "order";
    private static final String TYPE_PHONE_CALL = "phone_call";
    public static final String TYPE_REMIND = "remind";
    private static final String TYPE_WANGWANG = "wangwang";

    /**
     * Private constructor, so the factory is used only through its static method.
     */
    private OperateItemFactory() {

    }

    public static IOperateItem createOperateItem(String type, DXOfferDetailData offerDetailData) {
        if (TYPE_COLLECT.equals(type)) {
            return new ChtCollectOrderOperateItem(offerDetailData);
        } else if (TYPE_ORDER.equals(type)) {
            return new NormalOrderOperateItem(offerDetailData);
        } else if (TYPE_NOOPERATE.equals(type)) {
            return new NoOperateItem(offerDetailData);
        } else if (TYPE_REMIND.equals(type)) {
            return new RemindOperateItem(offerDetailData);
        } else if (TYPE_ADD_CART.equals(type)) {
            return new AddCartOperateItem(offerDetailData);
        } else if(TYPE_DX_ORDER.equals(type)){
            return new DxOrderOperateItem(offerDetailData);
        } else if(TYPE_CONSIGN_DF.equals(type) || TYPE_CONSIGN.equals(type)){
            return new ConsignOperateItem(offerDetailData);
        }else if(TYPE_CHAT.equals(type) || TYPE_CHAT_NOTIFY.equals(type)) {
            return new VideoChatOperateItem(offerDetailData);
        } else if (TYPE_WANGWANG.equals(type)) {
            return new WangwangOperateItem(offerDetailData);
        } else if (TYPE_PHONE_CALL.equals(type)) {
            return new PhoneCallOperateItem(offerDetailData);
        }
        // Matching is case-sensitive, so for example "AddCart" also ends here.
        return null;
    }
}
