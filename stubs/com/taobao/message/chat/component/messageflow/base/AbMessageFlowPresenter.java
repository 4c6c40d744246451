// Stand-in for the chat component library's message list presenter base
// (com.taobao.message.chat.component.messageflow.base.AbMessageFlowPresenter): a presenter that
// follows the model's row changes.
package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.List;

public abstract class AbMessageFlowPresenter extends BaseReactPresenter<BaseState> implements OnListChangedCallback<List<MessageVO>> {
    public abstract void clearData();

    public abstract void setReversed(boolean reversed);

    public abstract boolean smartReload();

    public abstract void scrollToMessage(MsgCode msgCode);
}
