package com.alibaba.wireless.msg.model;

import com.alibaba.wireless.msg.messagev2.basemodel.SystemMessage;

/**
 * A push message as it arrives through Agoo: the message with the channel it was sent on.
 */
public class AgooMessage {

    private SystemMessage message;
    private String channelDefineId;
    private String channelName;
    private String channelIconUrl;

    public SystemMessage getMessage() {
        return message;
    }

    public void setMessage(SystemMessage message) {
        this.message = message;
    }

    public String getChannelDefineId() {
        return channelDefineId;
    }

    public void setChannelDefineId(String channelDefineId) {
        this.channelDefineId = channelDefineId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelIconUrl() {
        return channelIconUrl;
    }

    public void setChannelIconUrl(String channelIconUrl) {
        this.channelIconUrl = channelIconUrl;
    }
}
