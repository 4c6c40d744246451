package com.taobao.message.chat.component.composeinput;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.mro.R;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chat.IMessageFlowWithInputOpenComponent;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;

/**
 * The chat: its message list, its input bar, and the views features add between the two.
 */
public class ChatComponent extends AbsComponentGroup<Object> implements ChatContract.IChat, IMessageFlowWithInputOpenComponent {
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

    /** Whether the input bar is in voice mode; not before it is assembled. */
    @Override
    public boolean isAudioMode() {
        InputContract.IInput input = getInputInterface();
        return input != null && input.isAudioMode();
    }

    /** Shows the view above the input bar, below the ones added before it. */
    public void addInputHeader(View view, boolean influenceHeight) {
        getUIView();
        if (mInputHeaders != null && view != null && view.getParent() == null) {
            mInputHeaders.addView(view);
        }
    }

    /** Shows the view above the input bar at the index (the end when out of range). */
    @Override
    public void addInputHeader(View view, boolean influenceHeight, int showIndex, int priority) {
        getUIView();
        if (mInputHeaders != null && view != null && view.getParent() == null) {
            mInputHeaders.addView(view, showIndex < 0 || showIndex > mInputHeaders.getChildCount() ? mInputHeaders.getChildCount() : showIndex);
        }
    }

    @Override
    public void removeInputHeader(View view, boolean hasAnim) {
        if (mInputHeaders != null && view != null) {
            mInputHeaders.removeView(view);
        }
    }

    /** Whether a shown input header carries the name as its input_header_name tag. */
    @Override
    public boolean containInputHeader(String name) {
        for (int i = 0; mInputHeaders != null && i < mInputHeaders.getChildCount(); i++) {
            if (name.equals(mInputHeaders.getChildAt(i).getTag(R.string.input_header_name))) {
                return true;
            }
        }
        return false;
    }

    /** The expression panel among the children; null before it is assembled. */
    @Override
    public ExpressionContract.IExpression getExpressionInterface() {
        IComponentized expression = getComponentByName(ExpressionComponent.NAME);
        return expression instanceof ExpressionContract.IExpression ? (ExpressionContract.IExpression) expression : null;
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
