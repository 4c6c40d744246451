/*
 * Connects the expression panel to the chat input and message list. When mounted, it subscribes
 * for the expression, input and message-flow components and keeps the first instance of each in
 * fields. An "emotion" event refreshes the expression reference in intercept. In handleEvent it
 * then swaps the input area between the expression panel and the soft keyboard and scrolls the
 * message list. An "instantiate_expressionpkg" event syncs an expression package on a pool thread
 * and asks the expression component to redraw when the service calls back.
 */
package com.taobao.message.chat.component.composeinput;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.base.ExpressionPackageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

import io.reactivex.functions.Consumer;

/**
 * Description : Feature for Expression
 *
 */
@ExportExtension
public class ExpressionFeature extends ChatBizFeature {

    private static final String TAG = "ExpressionFeature";
    public static final String NAME = "feature.message.chat.expression";
    /**
     * Set by the subscriptions below and null until the matching component is observed; intercept
     * can also overwrite this one.
     */
    private ExpressionContract.IExpression mExpressionComponent;
    private InputContract.IInput mChatInputOpenComponent;
    private MessageFlowContract.IMessageFlow mMessageFlowOpenComponent;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);

        observeComponentByClass(ExpressionContract.IExpression.class)
                .subscribe(new Consumer<ExpressionContract.IExpression>() {
                    @Override
                    public void accept(ExpressionContract.IExpression expressionComponent) throws Exception {
                        // Only the first emitted component is kept; later emissions are ignored
                        // while the field is non-null.
                        if (mExpressionComponent == null) {
                            mExpressionComponent = expressionComponent;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Subscription errors are only logged, so the field stays null and later
                        // code sees no component.
                        MessageLog.e(TAG, throwable.toString());
                    }
                });

        observeComponentByClass(InputContract.IInput.class)
                .subscribe(new Consumer<InputContract.IInput>() {
                    @Override
                    public void accept(InputContract.IInput chatInputComponent) throws Exception {
                        if (mChatInputOpenComponent == null) {
                            mChatInputOpenComponent = chatInputComponent;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable.toString());
                    }
                });
        observeComponentByClass(MessageFlowContract.IMessageFlow.class)
                .subscribe(new Consumer<MessageFlowContract.IMessageFlow>() {
                    @Override
                    public void accept(MessageFlowContract.IMessageFlow messageFlowOpenComponent) throws Exception {
                        if (mMessageFlowOpenComponent == null) {
                            mMessageFlowOpenComponent = messageFlowOpenComponent;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable.toString());
                    }
                });
    }

    /**
     * Handle the click on the expression button
     */
    private void handleExpressionButton(final Event<?> event) {

        // boolArg0 selects the mode: true mounts the expression view as the input content, false
        // brings back the soft keyboard.
        if (event.boolArg0) {
            //Show the expression panel in place of the edit input.
            mChatInputOpenComponent.replaceEditInput(null);
            mChatInputOpenComponent.replaceContent(mExpressionComponent.getUIView());
            mChatInputOpenComponent.showContent();
        } else {
            mChatInputOpenComponent.showSoftInput();
        }
        // The scroll is posted 50 ms later on the UI handler. It scrolls to the bottom only when
        // smartReload returns false, and it does nothing if no message-flow component was
        // observed.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mMessageFlowOpenComponent != null && !mMessageFlowOpenComponent.smartReload()) {
                    mMessageFlowOpenComponent.scrollToBottom();
                }
            }
        }, 50);
    }

    @Override
    public boolean intercept(final BubbleEvent<?> event) {

        // Runs before the same event reaches handleEvent below. It replaces the subscribed
        // expression component with the chat component's own expression interface. For this event
        // it returns false instead of deferring to super.
        if (TextUtils.equals(event.name, "emotion")) {
            //Expression button event
            //Get the interface of expression component in advance.
            if (mComponent instanceof ChatContract.IChat) {
                mExpressionComponent = ((ChatContract.IChat) mComponent).getExpressionInterface();
            }
            return false;
        }

        return super.intercept(event);
    }

    @Override
    public boolean handleEvent(final BubbleEvent<?> event) {

        if (TextUtils.equals(event.name, "instantiate_expressionpkg")) {
            // A local copy keeps the null check and the background runnable on the same reference
            // even if intercept reassigns the field. The event is reported as handled even when no
            // component exists.
            ExpressionContract.IExpression expressionComponent = mExpressionComponent;
            if (expressionComponent != null) {
                handleExpressionPkgInstantiate(event, expressionComponent);
            }
            return true;
        } else if(TextUtils.equals(event.name, "emotion")) {
            //click event on expression button
            handleExpressionButton(event);
            // Both branches return true, so super.handleEvent never sees these two event names.
            return true;
        }
        return super.handleEvent(event);
    }

    /**
     * Handle the creation of expression package
     */
    private void handleExpressionPkgInstantiate(final BubbleEvent<?> event, final ExpressionContract.IExpression expressionComponent) {

        // The event payload must be an ExpressionPackageVO; a null payload ends the call without
        // scheduling any work.
        final ExpressionPackageVO expressionPackageVO = (ExpressionPackageVO) event.object;
        if (expressionPackageVO == null) {
            return;
        }
        // The sync runs off the calling thread. The service instance is looked up for this
        // feature's identity and data source. The pid and roamId are read from the captured
        // package object when the service asks for them.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                DelayInitContainer.getInstance().get(IExpressionService.class, mIdentity, mDataSource)
                        .syncExpressionPkg(new IExpressionService.IRoamPackageParam() {
                            @Override
                            public Long getPid() {
                                return expressionPackageVO.pid;
                            }

                            @Override
                            public String getRoamId() {
                                return expressionPackageVO.roamId;
                            }

                            @Override
                            public void onNotifyUpdate() {
                                //notify to update expression component UI.
                                expressionComponent.notifyUpdate();
                            }
                });
            }
        });
    }

    @NonNull
    @Override
    public String getName() {
        // The registration key, "feature.message.chat.expression", is shared with any code that
        // looks this feature up by NAME.
        return NAME;
    }
}
