// Stand-in for the chat component library's expression panel contract
// (com.taobao.message.chat.api.component.expression.ExpressionContract): the panel's state (how many
// packages it shows) and what the chat page asks of the panel.
package com.taobao.message.chat.api.component.expression;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.mvp.BaseState;

public interface ExpressionContract {

    class State extends BaseState {
        public final int packageCount;

        public State(int packageCount) {
            this.packageCount = packageCount;
        }
    }

    interface IExpression extends IComponentized<Object> {
        void notifyUpdate();

        void enableBar(boolean enable);

        void setGifSearchBtnVisibility(boolean visibility);

        void setCurrentBarItem(int selectedBar);

        int getExpressioPackageVOSize();
    }
}
