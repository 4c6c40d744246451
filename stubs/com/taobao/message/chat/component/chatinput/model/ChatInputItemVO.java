// Stand-in for the chat component library's input bar item
// (com.taobao.message.chat.component.chatinput.model.ChatInputItemVO): an action by name at a
// position of the input bar, with its icons, titles, size and "new" marks.
package com.taobao.message.chat.component.chatinput.model;

public class ChatInputItemVO {
    public int type;
    public String actionName;
    public String position;
    public String iconUrl;
    public String selectedIconUrl;
    public String title;
    public String selectedTitle;
    public int width;
    public int height;
    public boolean showNewTip;
    public boolean showNewTipGif;
    public String newTipUrl;

    public ChatInputItemVO(int type, String actionName, String position) {
        this.type = type;
        this.actionName = actionName;
        this.position = position;
    }

    public void setIconUrl(String iconUrl, String selectedIconUrl) {
        this.iconUrl = iconUrl;
        this.selectedIconUrl = selectedIconUrl;
    }

    public void setTitle(String title, String selectedTitle) {
        this.title = title;
        this.selectedTitle = selectedTitle;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
