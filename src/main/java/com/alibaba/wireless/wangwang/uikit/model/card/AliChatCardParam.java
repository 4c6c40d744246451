package com.alibaba.wireless.wangwang.uikit.model.card;

/**
 * The fields a card template shows: the order and its first offer, the delivery address, the
 * status line, the two sides' nicks and, for the buyer's card, the page that authorizes it.
 */
public class AliChatCardParam {
    public String bizOrderId;
    public String auctionPictUrl;
    public String auctionTitle;
    public String auctionNum;
    public String orderPrice;
    public String fullName;
    public String phone;
    public String fullAddress;
    public String displayText;
    public int updateAddrStatus;
    public boolean buyerReceiver;
    public String receiverWwNick;
    public String senderWwNick;
    public String authorizeURL;
}
