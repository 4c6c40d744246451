/*
 * Collects a request and data pipelines, then hands execution to a data service together with an
 * internal observer that passes each callback on to every subscriber. The constructor builds one
 * DataObservableImpl and keeps it under two interfaces. That one object is both the subscriber
 * registry behind subscribe/unsubscribe and the observer given to the service in run, so
 * registration and delivery share one map. Set the request, add pipelines and subscribe before
 * run, since run passes whatever request is set at that moment.
 */
package com.alibaba.wireless.model;

import com.alibaba.wireless.model.observable.IDataObservable;
import com.alibaba.wireless.model.observable.IDataObserver;
import com.alibaba.wireless.model.observable.SafeObserver;
import com.alibaba.wireless.model.pipeline.IDataPipeline;
import com.alibaba.wireless.model.service.ICacheService;
import com.alibaba.wireless.model.service.IDataService;
import com.alibaba.wireless.model.service.impl.CacheServiceImpl;
import com.alibaba.wireless.model.service.impl.DataServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataEngine implements IDataObservable{
    private final IDataService mDataService = new DataServiceImpl();
    private final ICacheService mCacheService = new CacheServiceImpl();
    private final IDataObservable mObservable;
    private final IDataObserver   mObserver;
    /**
     * Null until setRequest is called; run passes it to the service as it is.
     */
    private Request mRequest;

    public static DataEngine create(){
        return new DataEngine();
    }

    private DataEngine(){
        mObservable = new DataObservableImpl();
        // The cast always succeeds because DataObservableImpl implements both interfaces.
        // Callbacks the service sends to mObserver therefore reach the subscribers added through
        // this engine.
        mObserver = (IDataObserver) mObservable;
    }

    public DataEngine setRequest(Request request){
        mRequest = request;
        return this;
    }

    public DataEngine sync(IDataPipeline pipeline){
        // Pipelines are handed straight to the data service; returning this lets calls chain, e.g.
        // create().setRequest(r).sync(p).subscribe(o).run().
        mDataService.sync(pipeline);
        return this;
    }

    public DataEngine async(IDataPipeline pipeline){
        mDataService.async(pipeline);
        return this;
    }


    @Override
    public DataEngine subscribe(IDataObserver observer) {
        mObservable.subscribe(observer);
        return this;
    }

    @Override
    public DataEngine unsubscribe(IDataObserver observer) {
        mObservable.unsubscribe(observer);
        return this;
    }

    public void run(){
        // Pipelines and subscribers must already be registered, because this call only forwards
        // the current request and the fan-out observer.
        mDataService.execute(mRequest, mObserver);
    }


    /**
     * One object acts as observable and observer. Subscribers go into a map, and each incoming
     * callback is repeated to every stored entry.
     */
    private static class DataObservableImpl implements IDataObservable,IDataObserver{
        /**
         * Keys are observer.toString(), so two distinct observers whose toString values match
         * count as one subscriber. Values are SafeObserver wrappers, not the raw observers.
         */
        private Map<String, IDataObserver> mObservers;

        private DataObservableImpl(){
            mObservers = new HashMap<String,IDataObserver>();
        }

        @Override
        public IDataObservable subscribe(IDataObserver observer){
            synchronized (mObservers){
                // A null observer, one whose toString key is already present, and one that is
                // itself a SafeObserver are all ignored. Subscribing the same observer twice
                // leaves a single entry.
                if(observer != null && !mObservers.containsKey(observer.toString()) && !(observer instanceof SafeObserver)){
                    mObservers.put(observer.toString(),new SafeObserver(observer));
                }
                return this;
            }
        }

        @Override
        public IDataObservable unsubscribe(IDataObserver observer){
            synchronized (mObservers){
                // The lookup uses the raw observer's toString, the same key stored by subscribe,
                // so the wrapper never needs to be passed in.
                if(observer != null && mObservers.containsKey(observer.toString())){
                    mObservers.remove(observer.toString());
                }
                return this;
            }
        }

        @Override
        public void onPrepare(){
            // Delivery holds the map lock for the whole pass. A subscriber that subscribes or
            // unsubscribes from its callback on another thread will block until delivery ends. The
            // same thread can re-enter the lock and change the map; delivery goes over a copy.
            synchronized (mObservers){
                Iterator<IDataObserver> iterator = new ArrayList<IDataObserver>(mObservers.values()).iterator();
                while(iterator.hasNext()){
                    iterator.next().onPrepare();
                }
            }
        }

        @Override
        public void onSyncResult(Response... response){
            synchronized (mObservers){
                Iterator<IDataObserver> iterator = new ArrayList<IDataObserver>(mObservers.values()).iterator();
                while(iterator.hasNext()){
                    iterator.next().onSyncResult(response);
                }
            }
        }

        @Override
        public void onAsyncResult(Response... response){
            synchronized (mObservers){
                Iterator<IDataObserver> iterator = new ArrayList<IDataObserver>(mObservers.values()).iterator();
                while(iterator.hasNext()){
                    iterator.next().onAsyncResult(response);
                }

            }
        }

        @Override
        public void onCompleted() {
            synchronized (mObservers){
                Iterator<IDataObserver> iterator = new ArrayList<IDataObserver>(mObservers.values()).iterator();
                while(iterator.hasNext()){
                    iterator.next().onCompleted();
                }
            }
        }

    }
}
