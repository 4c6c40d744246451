// Stand-in for the chat component library's long-press menu item
// (com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem): the id its click
// event carries and the name the menu shows.
package com.taobao.message.chat.component.messageflow.menuitem;

public class MessageMenuItem {
    public int itemId;
    public String itemName;
}
