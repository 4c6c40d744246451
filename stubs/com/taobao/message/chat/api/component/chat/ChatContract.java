// Stand-in for the chat component library's chat (message list with input) contract
// (com.taobao.message.chat.api.component.chat.ChatContract): the chat hands out its input bar,
// its message list and its expressions.
package com.taobao.message.chat.api.component.chat;

import android.view.View;

import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.BubbleEvent;

public interface ChatContract {

    interface IChat extends IComponentized<Object>, IMessageFlowWithInputOpenComponent {
        InputContract.IInput getInputInterface();

        MessageFlowContract.IMessageFlow getMessageFlowInterface();

        ExpressionContract.IExpression getExpressionInterface();

        /** Shows the view above the input bar, after those shown before it. */
        void addInputHeader(View view, boolean influenceHeight);

        /** Shows the view above the input bar at the index among those of its priority. */
        void addInputHeader(View view, boolean influenceHeight, int showIndex, int priority);

        void removeInputHeader(View view, boolean hasAnim);

        /** Whether a header tagged with the component name is shown. */
        boolean containInputHeader(String name);

        void assembleComponent(IComponentized component);

        boolean dispatch(BubbleEvent<?> event);

        /** Whether the input bar is in voice mode. */
        boolean isAudioMode();
    }
}
