// Stand-in for the chat component library's picker section title row
// (com.taobao.message.chat.component.forward.MsgCenterForwardingTitleDataObject).
package com.taobao.message.chat.component.forward;

public class MsgCenterForwardingTitleDataObject {
}
