package com.taobao.message.chat.component.composeinput;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.mro.R;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chat.IMessageFlowWithInputOpenComponent;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chatinput.ChatInputComponent;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The chat: its message list, its input bar, and the views features add between the two. It makes
 * the list, the bar and the expression panel under the ids the chat's features observe them by.
 */
public class ChatComponent extends AbsComponentGroup<Object> implements ChatContract.IChat, IMessageFlowWithInputOpenComponent {
    public static final String NAME = "component.message.chat.MessageFlowWithInput";

    private LinearLayout mRoot;
    private LinearLayout mInputHeaders;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        mDisposables.add(getRuntimeContext().getComponent(MessageFlowComponent.NAME, "DefaultMessageFlowComponent")
                .subscribe(this::assembleComponent, throwable -> MessageLog.e(NAME, throwable.toString())));
        mDisposables.add(getRuntimeContext().getComponent(ChatInputComponent.NAME, "DefaultChatInputComponent")
                .subscribe(this::assembleComponent, throwable -> MessageLog.e(NAME, throwable.toString())));
        // the expression panel the input bar's "emotion" item shows (made here: it takes the page's account)
        ExpressionComponent expression = new ExpressionComponent(getRuntimeContext().getIdentifier(),
                getRuntimeContext().getParam().getString("datasourceType"), getRuntimeContext().getContext());
        expression.setId(ExpressionComponent.ID);
        assembleComponent(expression);
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        mDisposables.dispose();
    }

    /** The message list among the children; null before it is assembled. */
    @Override
    public MessageFlowContract.IMessageFlow getMessageFlowInterface() {
        IComponentized flow = getComponentByName(MessageFlowComponent.NAME);
        return flow instanceof MessageFlowContract.IMessageFlow ? (MessageFlowContract.IMessageFlow) flow : null;
    }

    /** The input bar among the children; null before it is assembled. */
    @Override
    public InputContract.IInput getInputInterface() {
        IComponentized input = getComponentByName(ChatInputComponent.NAME);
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

    /** The list shows the page's conversation; the others get the page's props. */
    @Override
    protected Object getChildProps(String componentName, Object props) {
        if (MessageFlowComponent.NAME.equals(componentName)) {
            Bundle param = getRuntimeContext().getParam();
            MessageFlowContract.Props flowProps = new MessageFlowContract.Props();
            flowProps.setTarget(Target.obtain(param.getString("targetType"), param.getString("targetId")));
            flowProps.setBizType(param.getInt("bizType"));
            flowProps.setEntityType(param.getString("entityType"));
            flowProps.setChannelType(param.getString("datasourceType"));
            return flowProps;
        }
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
        InputContract.IInput input = getInputInterface();
        if (mRoot != null && input != null && input.getUIView() != null && input.getUIView().getParent() == null) {
            mRoot.addView(input.getUIView());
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
