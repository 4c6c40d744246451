// Stand-in for the message SDK's blacklist key (com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam).
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

public class BlackParam {
    public Target target;
    public String bizType;
    public String relationType;
    public BlackMode mode;
}
