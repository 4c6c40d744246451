// Stand-in for the chat component library's chat (message list with input) contract
// (com.taobao.message.chat.api.component.chat.ChatContract).
package com.taobao.message.chat.api.component.chat;

import com.taobao.message.container.common.component.IComponentized;

public interface ChatContract {

    interface IChat extends IComponentized<Object> {
    }
}
