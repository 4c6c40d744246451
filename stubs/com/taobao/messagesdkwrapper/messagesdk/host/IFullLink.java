// Stand-in for the message SDK's full-link host interface (com.taobao.messagesdkwrapper.messagesdk.host.IFullLink):
// the SDK hands the host each trace point of a message, conversation, relation or login flow.
package com.taobao.messagesdkwrapper.messagesdk.host;

import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkConvPoint;
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkLoginPoint;
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkMsgPoint;
import com.taobao.messagesdkwrapper.messagesdk.host.model.FullLinkRelationPoint;

public interface IFullLink {
    void commitFullLinkMsgData(FullLinkMsgPoint data);

    void commitFullLinkRelationData(FullLinkRelationPoint data);

    void commitFullLinkConvData(FullLinkConvPoint data);

    void commitFullLinkLoginData(FullLinkLoginPoint data);
}
