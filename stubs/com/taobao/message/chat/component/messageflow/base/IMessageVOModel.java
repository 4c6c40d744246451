// Stand-in for the chat component library's message list model
// (com.taobao.message.chat.component.messageflow.base.IMessageVOModel): the list's rows, how it
// loads and pages messages, and the events and hooks it offers.
package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;
import java.util.Map;

public interface IMessageVOModel {
    void addOnListChangedCallback(OnListChangedCallback<List<MessageVO>> callback);

    void addEventListener(EventListener listener);

    void addMessageHook(IDataProviderHook hook);

    void removeMessageHook(IDataProviderHook hook);

    IMessageLoadHook getMessageLoadHook();

    void setMessageLoadHook(IMessageLoadHook hook);

    List<MessageVO> getMessageVOList();

    boolean getSpecificRangeMessageFlag();

    Message getMergeMessage(MsgCode msgCode);

    void onStart();

    void clearData();

    boolean smartReloadMessage();

    void loadMessage();

    void loadMoreMessage(Map<String, Object> params);

    void loadLastMessage(Map<String, Object> params);

    void loadSpecificRangeMessage(FetchType fetchType, int count, Map<String, Object> params, MsgCode cursor, DataCallback<List<Message>> callback);

    void sendOldMemoryMessage(MessageVO messageVO);

    void removeMemoryMessage(MessageVO messageVO);
}
