package com.alibaba.wireless.im.service.message;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.wangwang.uikit.model.card.ICardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.PurchaseBusinessCard;

/**
 * Builds the template data ("cardCode" and "cardParams") of the cards sent through the card service.
 */
public class IMTemplateMsgFactory {

    public static JSONObject buildNativeOrderCard(String receiverNick, String senderNick, ICardModel model) {
        JSONObject cardParams = new JSONObject();
        cardParams.put("receiverWwNick", receiverNick);
        cardParams.put("senderWwNick", senderNick);
        JSONObject card = new JSONObject();
        if (model instanceof PurchaseBusinessCard) {
            card.put("cardCode", "purchase_business_card");
            cardParams.put("authorizeURL", "https://view.1688.com/cms/mobile/buyer-identity.html");
        }
        card.put("cardParams", cardParams);
        return card;
    }
}
