package com.alibaba.wireless.wangwang.uikit.model.card;

/**
 * A native card message as sent: who sends it to whom, the client version and the card itself.
 */
public class AliChatCard {
    public String receiver;
    public String sender;
    public String version;
    public AliChatCardData data;
}
