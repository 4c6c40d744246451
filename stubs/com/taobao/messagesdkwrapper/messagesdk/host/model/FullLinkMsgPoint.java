// Stand-in for the message SDK's full-link point of a message flow, with the messages it is about.
package com.taobao.messagesdkwrapper.messagesdk.host.model;

import java.util.List;

public class FullLinkMsgPoint extends FullLinkPoint {
    public List<FullLinkMsgInfo> infos;
    public Integer index;
}
