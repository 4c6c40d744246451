// Stand-in for the message SDK's traced message info (com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkMsgInfo):
// the message a full-link point is about, with its extension fields.
package com.taobao.messagesdkwrapper.messagesdk.host.model;

import java.util.Map;

public class FullLinkMsgInfo {
    public Map<String, Object> extension;
}
