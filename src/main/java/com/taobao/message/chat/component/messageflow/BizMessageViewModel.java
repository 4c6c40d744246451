/*
 * Marks a bound message read on the server and reports the read to the presenter. BizMessageView
 * sets the data source and identifier before binding. These two values select the data SDK facade,
 * whose message service is fetched on the first qualifying message and then reused.
 */
package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.component.messageflow.base.BaseModel;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务消息的数据模型，负责远端标记已读
 */
public  class BizMessageViewModel implements IMessageViewModel, BaseModel {

    private String identifier;
    private String source;
    private IMessageServiceFacade mMessageService;
    protected IMessageViewPresenter presenter;
    private List<MessageVO> messageVOList;

    @Override
    public void markReadRemote(MessageVO messageVO) {
        Message message =(Message) messageVO.originMessage;
        // Only messages with headType 1, selfState 0 and an ext markRead of 1 are sent to the
        // server.
        if(messageVO.headType == 1
                && message.getSelfState() == 0
                && needMarkRead(message)){
            // readStatus on the VO changes locally before the remote call, whatever that call's
            // outcome.
            messageVO.readStatus = 1;
            List<Message> messageList = new ArrayList<>(1);
            messageList.add(message);
            // The service stays cached once fetched; while it is null, each qualifying message
            // retries the lookup.
            if (mMessageService == null) {
                mMessageService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, source).getMessageService();
            }
            if (mMessageService != null) {
                mMessageService.setMessageReaded(messageList, null, null);
            }
        }
        // 通知已读事件
        if (presenter instanceof BaseReactPresenter) {
            BubbleEvent<Message> readEvent = new BubbleEvent<>("event.component.msgflow.markToRead");
            readEvent.object = message;
            ((BaseReactPresenter) (presenter)).dispatch(readEvent);
        }
    }

    @Override
    public void setViewEventHandler(IMessageViewPresenter messageViewPresenter) {
        this.presenter = messageViewPresenter;
    }

    @Override
    public void setMessageVOList(List<MessageVO> messageVOList) {
        this.messageVOList = messageVOList;
    }

    @Override
    public void setDataSource(String source) {
        this.source = source;
    }

    @Override
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * 需要标记为已读的消息
     */
    private boolean needMarkRead(Message msg){
        // Only an ext markRead equal to exactly 1 qualifies; any other value means no remote mark.
        int markRead =  ValueUtil.getInteger(msg.getExt(),"markRead");
        return 1 == markRead;
    }

}
