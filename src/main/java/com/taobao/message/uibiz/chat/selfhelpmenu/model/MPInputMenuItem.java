package com.taobao.message.uibiz.chat.selfhelpmenu.model;

/** An item of the chat input's self-help menu: its title and the action it runs. */
public class MPInputMenuItem {
    public String title;
    public String action;
}
