// Stand-in for the chat component library's open interface of the chat (message list with input)
// (com.taobao.message.chat.api.component.chat.IMessageFlowWithInputOpenComponent): a component the
// input item provider may be handed; it tells whether an input header of a name is shown.
package com.taobao.message.chat.api.component.chat;

public interface IMessageFlowWithInputOpenComponent {

    boolean containInputHeader(String name);
}
