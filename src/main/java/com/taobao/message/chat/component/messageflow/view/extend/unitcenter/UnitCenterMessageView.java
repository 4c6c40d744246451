package com.taobao.message.chat.component.messageflow.view.extend.unitcenter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Chat list item for a unit-center card: a message whose converter put the card's data into the
 * view map under "dinamicxConvertData" (as OrderMessageConverter does). The card's template needs a
 * DinamicX renderer that is not here, so the row shows the card's degrade text, the text that
 * DegradeConvertHelper's "msgtype2text" config gives the message type, else the message's summary.
 */
@ExportComponent(name = UnitCenterMessageView.NAME, preload = true, register = true)
public class UnitCenterMessageView extends BizMessageView<Object, UnitCenterMessageView.CardViewHolder> implements IMessageView {
    public static final String NAME = "component.message.flowItem.unitcenter";

    private MessageViewHelper viewHelper = new MessageViewHelper(this);

    @Override
    public CardViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_item_msg_unitcenter, parent, false));
    }

    @Override
    public void onBindContentHolder(CardViewHolder holder, MessageVO<Object> vo, int position) {
        holder.itemView.setTag(vo);
        holder.itemView.setTag(R.id.message_vo_position_tag, position);
        String text = DegradeConvertHelper.INSTANCE.msgtype2text(vo);
        if (TextUtils.isEmpty(text) && vo.originMessage instanceof Message) {
            text = ((Message) vo.originMessage).getSummary();
        }
        holder.text.setText(text == null ? "" : text);
        viewHelper.initEventListener(holder.itemView);
    }

    @Override
    public boolean isSupportType(MessageVO vo) {
        return vo.originMessage instanceof Message && ((Message) vo.originMessage).getViewMap() != null
                && ((Message) vo.originMessage).getViewMap().containsKey("dinamicxConvertData");
    }

    @Nullable
    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Nullable
    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        CardViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_chat_msg_unitcenter);
        }
    }
}
