// Stand-in for the chat component library's message item model
// (com.taobao.message.chat.component.messageflow.IMessageViewModel).
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.component.messageflow.data.MessageVO;

import java.util.List;

public interface IMessageViewModel {
    void markReadRemote(MessageVO messageVO);

    void setViewEventHandler(IMessageViewPresenter presenter);

    void setMessageVOList(List<MessageVO> messageVOList);

    void setDataSource(String source);

    void setIdentifier(String identifier);
}
