/*
 * Component variant whose view, presenter and model may be created asynchronously. setProps stores
 * the props and builds one observable per part. Each observable uses the synchronous getter if it
 * returns non-null and otherwise calls the async factory. The three are then zipped, so setProps
 * starts mounting only once all three parts are available.
 */
package com.taobao.message.container.common.component;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Base component supporting mvp pattern.
 *
 * @param <PROPS> prop passed to component.
 * @param <STATE> state held by component.
 * @param <V>     view of mvp
 * @param <P>     presenter of mvp
 * @param <M>     model of mvp
 */
public abstract class BaseAsyncComponent<PROPS, STATE extends BaseState, V extends BaseReactView<STATE>, P extends BaseReactPresenter<STATE>, M> extends BaseComponent<PROPS, STATE, V, P, M> {

    /**
     * Holds the zip subscription from the latest setProps so that unmount can dispose it.
     */
    private Disposable mDisposable;

    protected abstract Observable<V> getViewImplAsync(String viewAsyncKey);

    protected abstract Observable<P> getPresenterImplAsync(String presenterAsyncKey);

    @Nullable
    @Override
    protected M getModelImpl() {
        return null;
    }

    protected abstract Observable<M> getModelImplAsync(String modelAsyncKey);

    @Nullable
    @Override
    protected V getViewImpl() {
        return null;
    }

    @Nullable
    @Override
    protected P getPresenterImpl() {
        return null;
    }

    public void setProps(PROPS props) {
        this.mProps = props;
        // Each async factory receives the fixed key "default". The getters below return null
        // unless a subclass overrides them, so by default every part comes from its async factory.
        Observable<V> viewImplObservable = Observable.just("default").flatMap(key -> {
            V view = getViewImpl();
            if (view != null) {
                return Observable.just(view);
            }
            if (TextUtils.isEmpty(key)) {
                return Observable.error(new Throwable("ViewAsyncKey is Null"));
            }
            return getViewImplAsync(key);
        });
        Observable<P> presenterImplObservable = Observable.just("default").flatMap(key -> {
            P presenter = getPresenterImpl();
            if (presenter != null) {
                return Observable.just(presenter);
            }
            if (TextUtils.isEmpty(key)) {
                return Observable.error(new Throwable("PresenterAsyncKey is Null"));
            }
            return getPresenterImplAsync(key);
        });
        Observable<M> modelImplObservable = Observable.just("default").flatMap(key -> {
            M model = getModelImpl();
            if (model != null) {
                return Observable.just(model);
            }
            if (TextUtils.isEmpty(key)) {
                return Observable.error(new Throwable("ModelAsyncKey is Null"));
            }
            return getModelImplAsync(key);
        });
        // zip waits for one item from each of the three sources. If any of them fails, the fields
        // stay unset, componentWillMount is not called and the error is only logged.
        mDisposable = Observable.zip(viewImplObservable, presenterImplObservable, modelImplObservable,
                (v, p, m) -> {
                    // The fields are set before subscribe calls componentWillMount, so mount code
                    // sees all three parts; no scheduler is given, so this runs on whichever
                    // thread the last source emits on.
                    mViewImpl = v;
                    mPresenterImpl = p;
                    mModelImpl = m;
                    return Boolean.TRUE;
                })
                .subscribe(o -> componentWillMount(mProps),
                        throwable -> Log.e("BaseAsyncComponent", "async load failed", throwable));
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Disposing after the base unmount stops a load that is still pending from calling
        // componentWillMount later.
        mDisposable.dispose();
    }
}
