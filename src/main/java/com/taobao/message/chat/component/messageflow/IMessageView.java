// Stand-in for the chat component library's message item view
// (com.taobao.message.chat.component.messageflow.IMessageView): the list it sits in, and whether it
// marks its messages read as they show.
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;

public interface IMessageView {
    MessageFlowContract.Interface getParentComponent();

    void setMarkReadAuto(boolean markReadAuto);
}
