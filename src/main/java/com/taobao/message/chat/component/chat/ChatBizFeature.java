// Stand-in for the chat component library's base of chat page features
// (com.taobao.message.chat.component.chat.ChatBizFeature): a component extension that keeps the
// page's activity, account identity, parameters (entity type, data source, biz type, target and conversation
// the chat parser wrote) and layer manager from the open context, hands
// the page's resume to onPageResume, and drops its subscriptions when the component unmounts.
package com.taobao.message.chat.component.chat;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.layer.ILayerManager;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import io.reactivex.disposables.CompositeDisposable;

public abstract class ChatBizFeature extends ComponentExtension<AbsComponentGroup> {
    protected Activity mContext;
    protected String mIdentity;
    protected Bundle mParam;
    protected ILayerManager mLayerManager;
    protected String mEntityType;
    protected String mDataSource;
    protected int mBizType;
    protected Target mTarget;
    protected Conversation mConversation;
    protected String mConversationCode;
    protected String mTargetNick;
    protected IAccount mIAccount;
    protected OpenContext mRuntimeContext;
    protected CompositeDisposable mDisposables = new CompositeDisposable();

    @CallSuper
    @Override
    public void onCreate(OpenContext openContext) {
        super.onCreate(openContext);
        mContext = openContext.getContext();
        mRuntimeContext = openContext;
        mIdentity = openContext.getIdentifier();
        mParam = openContext.getParam();
        mLayerManager = openContext.getLayerManager();
        mIAccount = AccountContainer.getInstance().getAccount(mIdentity);
        if (mParam != null) {
            mEntityType = mParam.getString("entityType");
            mDataSource = mParam.getString("datasourceType");
            mBizType = mParam.getInt("bizType");
            if (mParam.getString("targetId") != null) {
                mTarget = Target.obtain(mParam.getString("targetType"), mParam.getString("targetId"));
            }
            mConversation = (Conversation) mParam.getSerializable("conversation");
            mConversationCode = mParam.getString("ccode");
            mTargetNick = mParam.getString("targetNick");
        }
        if (openContext.getPageLifecycle() != null) {
            mDisposables.add(openContext.getPageLifecycle().subscribe(lifecycle -> {
                if (lifecycle == PageLifecycle.PAGE_RESUME) {
                    onPageResume();
                }
            }));
        }
    }

    @CallSuper
    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
    }

    @CallSuper
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        mDisposables.clear();
    }

    protected void onPageResume() {
    }

    protected boolean equalsEvent(BubbleEvent<?> event, String name) {
        return event != null && name != null && name.equals(event.name);
    }

    protected boolean equalsActivityResult(com.taobao.message.container.common.event.Event event, int requestCode) {
        return com.taobao.message.chat.component.chat.CommonBizFeature.equalsActivityResult(event, requestCode);
    }
}
