// Stand-in for the chat component library's message converter
// (com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter): turns messages of
// the types it supports into the content of their list rows.
package com.taobao.message.chat.component.messageflow.convert;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public interface ITypeMessageConverter {
    boolean convert(Message data, ConvertContext context, MessageVO vo);

    boolean isSupport(int type);
}
