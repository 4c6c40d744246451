/*
 * Combines a view, a presenter and an optional model into one mountable component, and routes
 * state from the presenter through a pipe into the view. componentWillMount gets the three parts
 * from the subclass factories and makes this component the presenter's sync and async dispatch
 * parent. Each state the presenter pushes is filtered by shouldComponentUpdate, kept in mState,
 * and then delivered to the view. componentDidMount starts the presenter, and componentWillUnmount
 * ends it and destroys the view. The view is built lazily on the first getUIView once props are
 * set, and getSnapshot serializes the last accepted state.
 */
package com.taobao.message.container.common.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.Map;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

/**
 * component file can extend from here
 */
public abstract class BaseComponent<PROPS, STATE extends BaseState, V extends BaseReactView<STATE>, P extends BaseReactPresenter<STATE>, M> extends AbsComponent<PROPS> {

    /**
     * Channel between presenter and view: the presenter is subscribed to it as a producer, and the
     * filtered chain built on its observable feeds the view.
     */
    private Pipe<STATE> mStatePipe = new Pipe<>();

    protected V mViewImpl;

    protected P mPresenterImpl;

    protected M mModelImpl;

    protected View mUIView;

    /**
     * Last state that passed shouldComponentUpdate, or null until one has; while null, getSnapshot
     * falls back to the superclass.
     */
    private STATE mState;

    @CallSuper
    @Override
    public void componentWillMount(PROPS props) {
        super.componentWillMount(props);
        V viewImpl = getViewImpl();
        // A null factory result keeps the current field value, so a subclass may assign mViewImpl,
        // mPresenterImpl or mModelImpl itself instead of returning it.
        mViewImpl = viewImpl != null ? viewImpl : mViewImpl;
        P presenterImpl = getPresenterImpl();
        mPresenterImpl = presenterImpl != null ? presenterImpl : mPresenterImpl;
        M modelImpl = getModelImpl();
        mModelImpl = modelImpl != null ? modelImpl : mModelImpl;
        if (mPresenterImpl != null) {
            mPresenterImpl.setDispatchParent(this);
            mPresenterImpl.setAsyncDispatchParent(this);
            if (mViewImpl != null) {
                mViewImpl.setEventNode(mPresenterImpl);
                // The state chain is wired only when both presenter and view exist, and it is
                // subscribed before the presenter is attached to the pipe below.
                mStatePipe.getObservable()
                        //去重
                        .filter(new Predicate<STATE>() {
                            @Override
                            public boolean test(STATE state) throws Exception {
                                // On the first state, previous is null; with the default
                                // implementation every state passes.
                                return shouldComponentUpdate(mState, state);
                            }
                        })
                        //保存状态
                        .doOnNext(new Consumer<STATE>() {
                            @Override
                            public void accept(STATE state) throws Exception {
                                // Saved before the view receives the state, so getSnapshot
                                // reflects what the view was last given.
                                mState = state;
                            }
                        })
                        //触发view变化
                        .subscribe(mViewImpl);
                mPresenterImpl.subscribe(mStatePipe);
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

    /**
     * Returning false drops the state completely: it is neither stored in mState nor passed to the
     * view.
     */
    public boolean shouldComponentUpdate(STATE previous, STATE next) {
        return true;
    }

    @CallSuper
    @Override
    public void componentDidMount() {
        super.componentDidMount();
        if (mPresenterImpl != null) {
            mPresenterImpl.start();
        }
    }

    @CallSuper
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if (mPresenterImpl != null) {
            mPresenterImpl.end();
        }
        if (mViewImpl != null) {
            mViewImpl.onDestroy();
        }
    }

    @Nullable
    @Override
    public View getUIView() {
        // The view is created at most once, and only after props are set and a view exists; before
        // that this returns null. The parent's view is passed as the container, or null when there
        // is no parent.
        if (mUIView == null && mProps != null & mViewImpl != null) {
            mViewImpl.onCreate(getRuntimeContext(), getParent() == null ? null : (ViewGroup) getParent().getUIView());
            mUIView = mViewImpl.getView();
        }
        return mUIView;
    }

    @Override
    public Map<String, Object> getSnapshot() {
        if (mState != null) {
            // Round-trips the state through fastjson to get a plain map of its serialized
            // properties.
            Map customMap = JSON.parseObject(JSON.toJSONString(mState)).getInnerMap();
            return customMap;
        } else {
            return super.getSnapshot();
        }
    }
}
