// Stand-in for the message SDK's paging direction (com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType):
// FetchTypeNew pages from the newest message back, FetchTypeOld forward from the cursor.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public enum FetchType {
    FetchTypeNew, FetchTypeOld
}
