// Stand-in for the message SDK's full-link point of a msg flow, with its extra infos.
package com.taobao.messagesdkwrapper.messagesdk.host.model;

public class FullLinkMsgPoint extends FullLinkPoint {
    public Object infos;
    public Integer index;
}
