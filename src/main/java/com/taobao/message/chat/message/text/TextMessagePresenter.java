/*
 * Presenter shared by text message views. setProps stores the context, identifier and data-source
 * type and passes them to the view model. start gives the model the parent's message list and this
 * presenter as event handler. handleEvent turns a bubble double-click on Text content into
 * navigation to a text detail page, and the notify methods forward to the parent component.
 * setProps must run before a double-click, since context and identifier are null until then.
 */
package com.taobao.message.chat.message.text;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.mro.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewModel;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.List;

public class TextMessagePresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {

    private static final String TAG = "TextMessagePresenter";

    private IMessageViewModel textMessageViewModel;
    private IMessageView textMessageView;
    private Context context;
    private String identifier;
    private String identifierType;
    private String entityType;


    public TextMessagePresenter(IMessageView textMessageView, IMessageViewModel textMessageViewModel) {
        this.textMessageView = textMessageView;
        this.textMessageViewModel = textMessageViewModel;
    }

    /**
     * identifierType comes from the open params through ChatConstants and also serves as the
     * model's data source.
     */
    public void setProps(MessageFlowContract.Props props, OpenContext openContext) {
        context = openContext.getContext();
        identifier = openContext.getIdentifier();
        identifierType = ChatConstants.getDataSourceType(openContext.getParam());
        entityType = props.getEntityType();
        textMessageViewModel.setDataSource(identifierType);
        textMessageViewModel.setIdentifier(openContext.getIdentifier());
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Other event names, null data, a missing VO or non-Text content all return false, leaving
        // the event unconsumed.
        if (TextUtils.equals(event.name, "MPMMIEventBubbleDoubleClicked")) {
            if (event.data == null) {
                return false;
            }
            Object object = event.data.get("MPMMLMessageVO");
            if (object instanceof MessageVO) {
                MessageVO messageVO = (MessageVO) object;
                if ((messageVO.content) instanceof Text) {
                    return onContentDoubleClick(messageVO);
                }
            }
        }
        return false;
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payload) {
        // Requires the view's parent component to be set, that is, the view has already been
        // mounted.
        textMessageView.getParentComponent().notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        textMessageView.getParentComponent().notifyItemRangeRemoved(positionStart, itemCount);

    }

    /**
     * Sends the text, identifier and data-source type as extras to a fixed detail page. The popup
     * animation applies only when the context is an Activity, and the event always counts as
     * consumed.
     */
    private boolean onContentDoubleClick(MessageVO vo) {
        Bundle bundle = new Bundle();
        bundle.putString("key_text_detail_content", ((Text)vo.content).text);
        bundle.putString("key_identifier", identifier);
        bundle.putString("key_biz_type", identifierType);
        Nav.from(context).withExtras(bundle).toUri("https://tb.cn/n/im/chat_text_detail.html");
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.uik_dialog_popup_enter, 0);
        }

        return true;
    }

    @Override
    public void start() {
        // The model gets the parent's live message list and routes view events back to this
        // presenter.
        textMessageViewModel.setMessageVOList(textMessageView.getParentComponent().getMessageVOList());
        textMessageViewModel.setViewEventHandler(this);
    }
}
