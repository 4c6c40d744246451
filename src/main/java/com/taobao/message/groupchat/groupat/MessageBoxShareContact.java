package com.taobao.message.groupchat.groupat;

import java.io.Serializable;

/**
 * A group member offered by the @ picker: a person (contact type 1) or a group (2).
 */
public class MessageBoxShareContact implements Serializable {
    private final int contactType;
    private final String userId;
    private final String ccode;
    private final int recordNum;
    private final String displayName;
    private final String nick;
    private final String headUrl;
    private final int headIcon;

    public MessageBoxShareContact(int contactType, String userId, String ccode, int recordNum, String displayName,
                                  String nick, String headUrl, int headIcon) {
        this.contactType = contactType;
        this.userId = userId;
        this.ccode = ccode;
        this.recordNum = recordNum;
        this.displayName = displayName;
        this.nick = nick;
        this.headUrl = headUrl;
        this.headIcon = headIcon;
    }

    public int getContactType() { return contactType; }

    public String getUserId() { return userId; }

    public String getCcode() { return ccode; }

    public int getRecordNum() { return recordNum; }

    public String getDisplayName() { return displayName; }

    public String getNick() { return nick; }

    public String getHeadUrl() { return headUrl; }

    public int getHeadIcon() { return headIcon; }
}
