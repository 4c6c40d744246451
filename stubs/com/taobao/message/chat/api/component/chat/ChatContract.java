// Stand-in for the chat component library's chat (message list with input) contract
// (com.taobao.message.chat.api.component.chat.ChatContract): the chat hands out its input bar and
// its message list.
package com.taobao.message.chat.api.component.chat;

import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.common.component.IComponentized;

public interface ChatContract {

    interface IChat extends IComponentized<Object>, IMessageFlowWithInputOpenComponent {
        InputContract.IInput getInputInterface();

        MessageFlowContract.IMessageFlow getMessageFlowInterface();
    }
}
