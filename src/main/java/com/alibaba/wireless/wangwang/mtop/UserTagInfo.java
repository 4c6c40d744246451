package com.alibaba.wireless.wangwang.mtop;

/**
 * A user's icon, nick and display name, as the icon list returns them.
 */
public class UserTagInfo {
    private String icon;
    private String nick;
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
