// Stand-in for the message SDK's add-to-blacklist request (com.taobao.messagesdkwrapper.messagesdk.profile.model.AddBlackParam).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.util.Map;

public class AddBlackParam {
    public BlackParam blackParam;
    public String nick;
    public Map<String, Object> extInfo;

    public AddBlackParam(BlackParam blackParam, String nick, Map<String, Object> extInfo) {
        this.blackParam = blackParam;
        this.nick = nick;
        this.extInfo = extInfo;
    }
}
