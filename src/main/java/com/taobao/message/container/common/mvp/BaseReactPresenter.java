/*
 * Presenter base that feeds a view three RxJava streams: whole states, single properties and
 * observable lists. setState pushes into a subject. When a view subscribes, that subject is moved
 * onto the scheduler, deduplicated by the state computer after the payload computer attaches a
 * diff, filtered, recorded in the back tracker and forwarded through a pipe to the observer.
 * Properties and list events live in observable maps whose change events reach the view through
 * the two getter pipes. end emits PAGE_DESTORY on the lifecycle subject that every chain in
 * subscribe is bound to, then disposes the list subscriptions.
 */
package com.taobao.message.container.common.mvp;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.container.common.custom.appfrm.RxLifecycle;
import com.taobao.message.container.common.custom.appfrm.RxObservable;
import com.taobao.message.container.common.custom.appfrm.SafetyObservableArrayMap;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.event.EventProcessor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

public abstract class BaseReactPresenter <STATE extends BaseState> extends EventProcessor implements BasePresenter, ObservableSource<STATE> {

    private static final String TAG = "BaseReactPresenter";
    private static final int MIN_STATE_INTERVAL = 0;

    /**
     * setScheduler only affects chains built afterwards, because subscribe and setListProperty
     * read this field when they build their chains.
     */
    private Scheduler mScheduler = MainThreadScheduler.create();
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private PublishSubject<PageLifecycle> mLifecycler = PublishSubject.create();
    private IStateComputer<STATE> mStateComputer;
    private IPayloadComputer<STATE> mPayloadComputer;//可无
    /**
     * Defaults to the last 5 states; setting it to null through the setter skips recording, since
     * the doOnNext step checks for null.
     */
    private StateBackTracker<STATE> mStateTracker = new StateBackTracker<>(5);//可无

    //交互原语（Pipe,Event)全部细化到数据类型prop（Object),list(ListChanagedEvent),作为getter/setter
    //存储
    private SafetyObservableArrayMap<String, Object> mFieldMap = new SafetyObservableArrayMap<>();
    /**
     * Holds the latest ListChangedEvent for each list key; each new event overwrites the previous
     * one.
     */
    private SafetyObservableArrayMap<String, ListChangedEvent> mListMap = new SafetyObservableArrayMap<>();
    //push buffer
    private PublishSubject<STATE> mSubject = PublishSubject.create();
    private Pipe<STATE> mStatePipe = new Pipe<>();
    //推送事件给view
    private Pipe<MapChangedEvent<String, Object>> mFieldPipe = new Pipe<>();
    private Pipe<MapChangedEvent<String, ListChangedEvent>> mListPipe = new Pipe<>();

    public StateBackTracker<STATE> getStateBackTracker() {
        return mStateTracker;
    }

    public void setStateBackTracker(StateBackTracker<STATE> mStateTracker) {
        this.mStateTracker = mStateTracker;
    }

    public void setStateComputer(IStateComputer<STATE> stateComputer) {
        mStateComputer = stateComputer;
    }

    public void setPayloadComputer(IPayloadComputer<STATE> payloadComputer) {
        mPayloadComputer = payloadComputer;
    }

    public void setScheduler(Scheduler mScheduler) {
        if (null != mScheduler) {
            this.mScheduler = mScheduler;
        }
    }

    /**
     * A null state is ignored; a PublishSubject does not replay, so states pushed before subscribe
     * runs never reach a view.
     */
    public void setState(STATE state) {
        if (null != state) {
            mSubject.onNext(state);
        }
    }

    public synchronized void setProperty(String key, Object value) {
        mFieldMap.put(key, value);
    }

    public synchronized void setListProperty(final String key, ObservableExArrayList<?> value) {
        if (TextUtils.isEmpty(key) || null == value) {
            return;
        }
        //添加到队列
        mDisposables.add(RxObservable.transform2(value)
                .observeOn(mScheduler)
                .startWith(new ListChangedEvent(value, 4, 0, value.size(), -1))
                .subscribe(obj -> {
                    mListMap.put(key, (ListChangedEvent) obj);
                }));
    }

    //for view
    @Override
    public void subscribe(Observer<? super STATE> observer) {
        // Each call builds fresh chains from the same sources into the same pipes.
        RxObservable.transform(mFieldMap)
                .compose(RxLifecycle.bindUntilDestroy(mLifecycler))
                .subscribe(mFieldPipe);
        RxObservable.transform(mListMap)
                .compose(RxLifecycle.bindUntilDestroy(mLifecycler))
                .subscribe(mListPipe);
        mSubject
                .observeOn(mScheduler)
                .compose(RxLifecycle.bindUntilDestroy(mLifecycler))
                .distinctUntilChanged((state1, state2) -> {
                    Bundle diff = null;
                    if(null != mPayloadComputer){
                        diff = mPayloadComputer.getChangePayload(state1, state2);
                        if(null != diff)
                            state2.payload = diff;
                    }
                    return (null != mStateComputer && mStateComputer.equals(state1, state2));
                })
                .filter(state -> !(null != mStateComputer && mStateComputer.filter(state)))
                .doOnNext(state -> {
                    // Only ImmutableState instances are recorded, newest at the front of the
                    // tracker.
                    if(null != mStateTracker && state instanceof ImmutableState)
                        mStateTracker.popState(state);
                })
                .subscribe(mStatePipe);

        // The observer gets states only through mStatePipe, after dedup, filtering and tracking.
        mStatePipe.getObservable().subscribe(observer);

    }

    public Observable<MapChangedEvent<String, Object>> getPropertyChangedEvent(){
        return mFieldPipe.getObservable();
    }

    public Observable<MapChangedEvent<String, ListChangedEvent>> getListPropertyChangedEvent(){
        return mListPipe.getObservable();
    }

    @Override
    public void end() {
        // The lifecycle event comes first so the chains built in subscribe end before the list
        // subscriptions are cleared; clear leaves mDisposables usable for later setListProperty
        // calls.
        mLifecycler.onNext(PageLifecycle.PAGE_DESTORY);
        mDisposables.clear();
    }

}
