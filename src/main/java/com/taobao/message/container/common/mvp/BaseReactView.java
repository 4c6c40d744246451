/*
 * Base view that builds its Android View once in onCreate, renders every state it receives as an
 * Observer, and turns property and list-property change events into onPropertyChanged and
 * onListPropertyChanged callbacks. Each subscribe method passes a stream through a bridge that
 * returns a Disposable. These are collected so onDestroy can dispose them all and drop the event
 * node. Events from the view travel upward through dispatch to the event node set by its owner.
 * onCreate must run before states arrive, or render receives a null view.
 */
package com.taobao.message.container.common.mvp;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventNode;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseReactView<STATE extends BaseState> implements Observer<STATE> {

    private static final String TAG = "BaseReactView";

    private View mView;
    private IEventNode mEventNode;

    private CompositeDisposable mDisposables = new CompositeDisposable();

    protected abstract View createView(@NonNull RuntimeContext context, @Nullable ViewGroup container);
    protected abstract void render(View view, @NonNull STATE state);

    public interface ObservableBridge<Upstream>{
        Disposable apply(Observable<Upstream> upstream);
    }

    public void onCreate(@NonNull RuntimeContext runtimeContext, @Nullable ViewGroup container) {
        mView = createView(runtimeContext, container);
    }

    /**
     * This disposes only the bridge subscriptions; the state subscription is unaffected because
     * onSubscribe keeps no Disposable.
     */
    public void onDestroy(){
        mDisposables.clear();
        mEventNode = null;
    }

    public boolean dispatch(BubbleEvent<?> event){
        // Returns false when no node is set, so the event is dropped; after onDestroy this is
        // always the case.
        return null != mEventNode && mEventNode.dispatch(event);//mEventNode 为 null 时收不到事件
    }

    public void setEventNode(IEventNode eventNode) {mEventNode = eventNode;}

    public IEventNode getEventNode() {return mEventNode;}

    public View getView() {return mView;}

    protected void onPropertyChanged(String key, Object value){}
    protected void onListPropertyChanged(String key, ListChangedEvent properties){}

    @Override
    public void onSubscribe(@NonNull Disposable d) {/*leave for subscribetion*/}
    @Override
    public void onNext(@NonNull STATE state) {render(mView, state);}
    @Override
    public void onError(@NonNull Throwable e) {}
    @Override
    public void onComplete() {}



    public void subscribeListPropertyChangedEvent(Observable<MapChangedEvent<String, ListChangedEvent>> observable){
        // Every call adds another subscription, so subscribing twice to the same observable runs
        // each callback twice per change.
        mDisposables.add(getListPropertyBridge().apply(observable));
    }

    public void subscribePropertyChangedEvent(Observable<MapChangedEvent<String, Object>> observable){
        mDisposables.add(getPropertyBridge().apply(observable));
    }

    @NonNull
    protected ObservableBridge<MapChangedEvent<String,Object>> getPropertyBridge(){
        // The value is read from the map carried by the event at the time it is handled, not from
        // the event itself. subscribe() is given no error consumer, so an error from the stream or
        // from onPropertyChanged goes to RxJavaPlugins' global handler. Subclasses can override
        // this to add operators such as observeOn.
        return observable -> observable.doOnNext(new Consumer<MapChangedEvent<String,Object>>() {
                    @Override
                    public void accept(MapChangedEvent<String, Object> stringObjectMapChangedEvent) throws Exception {
                        String key = stringObjectMapChangedEvent.getKey();
                        onPropertyChanged(key, stringObjectMapChangedEvent.getMap().get(key));
                    }
                })
                .subscribe();
    }

    @NonNull
    protected ObservableBridge<MapChangedEvent<String, ListChangedEvent>> getListPropertyBridge(){
        // Works like the property bridge: the key's current ListChangedEvent is read from the
        // event's map, and errors go to RxJavaPlugins' global handler.
        return observable -> observable.doOnNext(new Consumer<MapChangedEvent<String, ListChangedEvent>>() {
            @Override
            public void accept(MapChangedEvent<String, ListChangedEvent> stringListChangedEventMapChangedEvent) throws Exception {
                String key = stringListChangedEventMapChangedEvent.getKey();
                onListPropertyChanged(key,stringListChangedEventMapChangedEvent.getMap().get(key));
            }
        }).subscribe();
    }

}
