// Stand-in for the message SDK's full-link point of a login flow, with its extra infos.
package com.taobao.messagesdkwrapper.messagesdk.host.model;

public class FullLinkLoginPoint extends FullLinkPoint {
    public Object infos;

}
