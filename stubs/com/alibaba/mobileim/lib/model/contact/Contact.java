// Stand-in for the legacy IM SDK's stored contact (com.alibaba.mobileim.lib.model.contact.Contact):
// its relation type (1: a friend) and its online status (0: online).
package com.alibaba.mobileim.lib.model.contact;

import com.alibaba.mobileim.contact.IYWContact;

public class Contact implements IYWContact {
    private int type;
    private int onlineStatus;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
