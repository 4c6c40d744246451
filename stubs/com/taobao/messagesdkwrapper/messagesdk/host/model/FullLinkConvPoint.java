// Stand-in for the message SDK's full-link point of a conv flow, with its extra infos.
package com.taobao.messagesdkwrapper.messagesdk.host.model;

public class FullLinkConvPoint extends FullLinkPoint {
    public Object infos;

}
