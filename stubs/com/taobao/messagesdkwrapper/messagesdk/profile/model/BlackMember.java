// Stand-in for the message SDK's blacklist entry (com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

public class BlackMember {
    public BlackParam blackParam;
    public String nick;

    public BlackMember(BlackParam blackParam, String nick) {
        this.blackParam = blackParam;
        this.nick = nick;
    }
}
