package com.taobao.mira.core.context.modle;

/** An item shown in the live room, which the item recognizer looks for. */
public class ItemInfo {
    public String itemId;
    public String picUrl;
}
