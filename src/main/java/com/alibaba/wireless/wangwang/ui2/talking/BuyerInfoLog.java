/*
 * Holds the event-name strings logged for the buyer-card feature: one for the click in the chat
 * plus-menu, and show, action and close events for a send guide and a fill guide. The send guide
 * has send and edit actions, and the fill guide has a single click action.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

public class BuyerInfoLog {
    public static String WW_CHAT_WINDOW_BUYERINFO_CLICK= "wangwang_plusmenu_buyercard_click";
    public static String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_SHOW = "wangwang_chatwindow_buyercard_sendguide_show";
    public static String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_SEND = "wangwang_chatwindow_buyercard_sendguide_send";
    public static String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_EDIT = "wangwang_chatwindow_buyercard_sendguide_edit";
    public static String WW_CHAT_WINDOW_BUYERINFO_SEND_GUIDE_CLOSE = "wangwang_chatwindow_buyercard_sendguide_close";
    public static String WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_SHOW = "wangwang_chatwindow_buyercard_fillguide_show";
    public static String WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_CLICK = "wangwang_chatwindow_buyercard_fillguide_click";
    public static String WW_CHAT_WINDOW_BUYERINFO_FILL_GUIDE_CLOSE = "wangwang_chatwindow_buyercard_fillguide_close";
}
