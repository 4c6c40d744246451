// Stand-in for the chat component library's chat (message list with input) contract
// (com.taobao.message.chat.api.component.chat.ChatContract).
package com.taobao.message.chat.api.component.chat;

import android.view.View;

import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.container.common.component.IComponentized;

public interface ChatContract {

    interface IChat extends IComponentized<Object> {
        ExpressionContract.IExpression getExpressionInterface();

        /** Shows the view above the input bar at the index among those of its priority. */
        void addInputHeader(View view, boolean influenceHeight, int showIndex, int priority);

        void removeInputHeader(View view, boolean hasAnim);
    }
}
