// Stand-in for the chat component library's base of message item views
// (com.taobao.message.chat.component.messageflow.view.MessageView): a component of the message list
// that makes a row for a message (its content holder inside a content area, left for received and
// right for sent messages) and binds the message to it.
package com.taobao.message.chat.component.messageflow.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.base.BaseModel;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public abstract class MessageView<Content, VH extends RecyclerView.ViewHolder>
        extends BaseComponent<MessageFlowContract.Props, BaseState, BaseReactView<BaseState>, BaseReactPresenter<BaseState>, BaseModel> {
    protected int mLeftLayoutType = 0;
    protected int mRightLayoutType = 1;
    /** The message list this item view belongs to, its parent once mounted. */
    protected MessageFlowContract.Interface messageFlow;

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        if (getParent() instanceof MessageFlowContract.Interface) {
            messageFlow = (MessageFlowContract.Interface) getParent();
        }
    }

    public abstract VH onCreateContentHolder(RelativeLayout parent, int viewType);

    public abstract void onBindContentHolder(VH holder, MessageVO<Content> data, int position);

    /** Whether this view shows the message; a view that takes a content type says so. */
    public boolean isSupportType(MessageVO vo) {
        return false;
    }

    /** Sent messages on the right, the rest on the left. */
    public int getItemViewType(MessageVO<Content> data) {
        return data.originMessage instanceof Message
                && NewMessageExtUtil.getDirection((Message) data.originMessage) == NewMessageExtUtil.Direction.SEND.getValue()
                ? mRightLayoutType : mLeftLayoutType;
    }

    public BaseMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout content = new RelativeLayout(parent.getContext());
        content.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        VH holder = onCreateContentHolder(content, viewType);
        content.addView(holder.itemView);
        return new BaseMessageViewHolder(content, holder);
    }

    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder vh, MessageVO<Content> data, int position) {
        if (vh instanceof BaseMessageViewHolder) {
            onBindContentHolder((VH) ((BaseMessageViewHolder) vh).contentHolder, data, position);
        }
    }

    /** An item view has no view of its own: its rows are the list's. */
    @Override
    public View getUIView() {
        return null;
    }
}
