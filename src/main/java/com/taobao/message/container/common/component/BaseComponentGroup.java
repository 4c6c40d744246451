/*
 * Same view, presenter and model wiring as BaseComponent, for a component that holds children.
 * Here the presenter subscribes the view directly, with no update filter and no stored state.
 * Bubble events reach the presenter only after the group's own intercept or handleEvent has
 * declined them. The presenter starts in componentDidMount, and it ends and the view is destroyed
 * in componentWillUnmount.
 */
package com.taobao.message.container.common.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

/**
 * component file can extend from here
 */
public abstract class BaseComponentGroup<PROPS, STATE extends BaseState, V extends BaseReactView<STATE>, P extends BaseReactPresenter<STATE>, M> extends AbsComponentGroup<PROPS>{

    protected V mViewImpl;

    protected P mPresenterImpl;

    protected M mModelImpl;

    protected View mUIView;

    @CallSuper
    @Override
    public void componentWillMount(PROPS props) {
        super.componentWillMount(props);
        // Unlike BaseComponent, a null factory result overwrites any value already in the field.
        mViewImpl = getViewImpl();
        mPresenterImpl = getPresenterImpl();
        mModelImpl = getModelImpl();
        if(mPresenterImpl!=null) {
            mPresenterImpl.setDispatchParent(this);
            mPresenterImpl.setAsyncDispatchParent(this);
            if (mViewImpl != null) {
                mViewImpl.setEventNode(mPresenterImpl);
                // The view receives every state the presenter emits; nothing is filtered or kept,
                // so the snapshot stays the superclass's.
                mPresenterImpl.subscribe(mViewImpl);
                mViewImpl.subscribePropertyChangedEvent(mPresenterImpl.getPropertyChangedEvent());
                mViewImpl.subscribeListPropertyChangedEvent(mPresenterImpl.getListPropertyChangedEvent());
            }
        }
    }

    @Nullable
    protected abstract V getViewImpl();

    @Nullable
    protected abstract P getPresenterImpl();

    @Nullable
    protected abstract M getModelImpl();

    @CallSuper
    @Override
    public void componentDidMount() {
        super.componentDidMount();
        if(mPresenterImpl!=null) {
            mPresenterImpl.start();
        }
    }

    @CallSuper
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if(mPresenterImpl!=null) {
            mPresenterImpl.end();
        }
        if(mViewImpl!=null) {
            mViewImpl.onDestroy();
        }
    }

    @Nullable
    @Override
    public View getUIView() {
        if(mUIView == null) {
            // The superclass's view is requested first, but its return value is ignored; only the
            // view from mViewImpl is cached and returned.
            super.getUIView();
            // Without props or a view, mUIView stays null and the next call tries again.
            if (mProps != null & mViewImpl != null) {
                mViewImpl.onCreate(getRuntimeContext(), getParent() == null ? null : (ViewGroup) getParent().getUIView());
                mUIView = mViewImpl.getView();
            }
        }
        return mUIView;
    }

    @CallSuper
    @Override
    public boolean intercept(BubbleEvent<?> bubbleEvent) {
        // The group's own interception wins. The presenter is asked only when the superclass
        // declines, and the result is false when there is no presenter.
        boolean handle =  super.intercept(bubbleEvent);
        if(!handle) {
            handle = mPresenterImpl != null && mPresenterImpl.intercept(bubbleEvent);
            if(handle) {
                return true;
            }else{
                return false;
            }
        }else{
            return true;
        }
    }

    @CallSuper
    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        // Same order as intercept: superclass first, then the presenter, false when neither
        // handles it.
        boolean b = super.handleEvent(bubbleEvent);

        if(!b) {
            b = mPresenterImpl != null && mPresenterImpl.handleEvent(bubbleEvent);
            if(b) {
                return true;
            }else{
                return false;
            }
        }else{
            return true;
        }
    }
}
