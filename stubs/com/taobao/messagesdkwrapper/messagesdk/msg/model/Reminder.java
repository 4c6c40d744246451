// Stand-in for the message SDK's remind setting of a message
// (com.taobao.messagesdkwrapper.messagesdk.msg.model.Reminder): 0 does not remind.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import java.io.Serializable;

public class Reminder implements Serializable {
    private int remindType;

    public Reminder(int remindType) {
        this.remindType = remindType;
    }

    public int getRemindType() {
        return remindType;
    }
}
