// Stand-in for the chat component library's expression panel presenter base
// (com.taobao.message.chat.component.expression.base.AbExpressionPresenter).
package com.taobao.message.chat.component.expression.base;

import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;

public abstract class AbExpressionPresenter extends BaseReactPresenter<ExpressionContract.State> {

    public void onReceive(NotifyEvent<?> event) {
    }

    /** Loads the packages again. */
    public abstract void notifyUpdate();

    /** Keeps only the default package. */
    public abstract void onlyDefaultExpression();
}
