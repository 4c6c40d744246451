package com.taobao.message.chat.component.composeinput;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;

/**
 * The chat: its message list, its input bar, and the views features add between the two.
 */
public class ChatComponent extends AbsComponentGroup<Object> implements ChatContract.IChat {
    public static final String NAME = "component.message.chat.MessageFlowWithInput";

    private LinearLayout mRoot;
    private LinearLayout mInputHeaders;

    /** The message list among the children; null before it is assembled. */
    @Override
    public MessageFlowContract.IMessageFlow getMessageFlowInterface() {
        IComponentized flow = getComponentByName(MessageFlowComponent.NAME);
        return flow instanceof MessageFlowContract.IMessageFlow ? (MessageFlowContract.IMessageFlow) flow : null;
    }

    /** The input bar among the children; null before it is assembled. */
    @Override
    public InputContract.IInput getInputInterface() {
        IComponentized input = getComponentByName("component.message.chat.input");
        return input instanceof InputContract.IInput ? (InputContract.IInput) input : null;
    }

    /** Shows the view above the input bar, below the ones added before it. */
    public void addInputHeader(View view, boolean influenceHeight) {
        getUIView();
        if (mInputHeaders != null && view != null && view.getParent() == null) {
            mInputHeaders.addView(view);
        }
    }

    @Override
    protected Object getChildProps(String componentName, Object props) {
        return props;
    }

    @Override
    public View getUIView() {
        if (mRoot == null && getRuntimeContext() != null) {
            mRoot = new LinearLayout(getRuntimeContext().getContext());
            mRoot.setOrientation(LinearLayout.VERTICAL);
            mInputHeaders = new LinearLayout(getRuntimeContext().getContext());
            mInputHeaders.setOrientation(LinearLayout.VERTICAL);
            mRoot.addView(mInputHeaders);
        }
        MessageFlowContract.IMessageFlow flow = getMessageFlowInterface();
        if (mRoot != null && flow != null && flow.getUIView() != null && flow.getUIView().getParent() == null) {
            mRoot.addView(flow.getUIView(), 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return mRoot;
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
}
