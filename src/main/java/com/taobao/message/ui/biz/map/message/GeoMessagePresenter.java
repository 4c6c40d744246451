package com.taobao.message.ui.biz.map.message;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewModel;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.List;

/**
 * Presenter of the location item view: points its model at the chat's data source and the
 * list's messages, and hands row changes on to the message list.
 */
public class GeoMessagePresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {

    private final IMessageView geoMessageView;
    private final IMessageViewModel geoMessageModel;

    public GeoMessagePresenter(IMessageView geoMessageView, IMessageViewModel geoMessageModel) {
        this.geoMessageView = geoMessageView;
        this.geoMessageModel = geoMessageModel;
    }

    public void setProps(MessageFlowContract.Props props, OpenContext openContext) {
        geoMessageModel.setDataSource(ChatConstants.getDataSourceType(openContext.getParam()));
        geoMessageModel.setIdentifier(openContext.getIdentifier());
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        return false;
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payload) {
        geoMessageView.getParentComponent().notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        geoMessageView.getParentComponent().notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void start() {
        geoMessageModel.setMessageVOList(geoMessageView.getParentComponent().getMessageVOList());
        geoMessageModel.setViewEventHandler(this);
    }
}
