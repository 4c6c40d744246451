package com.alibaba.wireless.wangwang.uikit.model.card;

import java.util.List;

/**
 * A further card sent with a card, to the nicks listed.
 */
public class AliChatExtendParam {
    public List<String> wangwangNicks;
    public String cardCode;
    public AliChatCardParam cardParams;
    public String receiverWwNick;
    public String senderWwNick;
}
