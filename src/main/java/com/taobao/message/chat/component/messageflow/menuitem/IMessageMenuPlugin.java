// Stand-in for the chat component library's message menu plug-in type
// (com.taobao.message.chat.component.messageflow.menuitem.IMessageMenuPlugin): whether it is on, whether
// it offers its item for a message, and the item.
package com.taobao.message.chat.component.messageflow.menuitem;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public interface IMessageMenuPlugin {

    boolean isEnabled();

    boolean check(Message message);

    MessageMenuItem onBind(Message message);
}
