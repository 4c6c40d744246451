// Stand-in for the message SDK's cascade protocol request
// (com.taobao.message.datasdk.ext.wx.casc.CascProtocolReq): a service command sent to the IM
// server for a peer, on the platform (PAAS) or business (SAAS) channel.
package com.taobao.message.datasdk.ext.wx.casc;

public class CascProtocolReq {
    public enum ChannelType {
        PAAS, SAAS
    }

    public final String serviceName;
    public final String targetGroup;
    public final String data;
    public final String toId;
    public final ChannelType channelType;

    public CascProtocolReq(String serviceName, String targetGroup, String data, String toId, ChannelType channelType) {
        this.serviceName = serviceName;
        this.targetGroup = targetGroup;
        this.data = data;
        this.toId = toId;
        this.channelType = channelType;
    }
}
