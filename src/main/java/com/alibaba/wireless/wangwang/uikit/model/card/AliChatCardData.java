package com.alibaba.wireless.wangwang.uikit.model.card;

import java.util.List;

/**
 * A card's body: the card template (cardCode) of the app (appkey), the business id it is about,
 * its fields, and the further cards sent with it.
 */
public class AliChatCardData {
    public String appkey;
    public String cardCode;
    public String bizUUid;
    public AliChatCardParam cardParams;
    public List<AliChatExtendParam> extendParams;
}
