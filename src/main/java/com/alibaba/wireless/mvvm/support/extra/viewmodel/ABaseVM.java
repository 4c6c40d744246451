/*
 * Base view model that loads one Data object from its model on a pool thread and reports progress
 * to the view as events. loadData sends loading, then success, no-network or error, then finished.
 * Each event is posted to the handler from Handler_. On success it stores the new data, rebuilds
 * the observable fields and notifies sync before the view sees the event. Loads are serialized on
 * mLock.
 */
package com.alibaba.wireless.mvvm.support.extra.viewmodel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mvvm.support.extra.model.AModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

public abstract class ABaseVM<Data, Model extends AModel<Data>> extends ASupportVM<Data, Model> {

    /**
     * Guards the background load so that two loadData calls do not run the model fetch at the same
     * time.
     */
    protected final Object mLock = new Object();

    public void retryLoadData() {
        loadData();
    }

    public void loadData() {
        // This wrapper receives events on the pool thread and reposts each one through Handler_,
        // so model updates and view callbacks happen on that handler's thread.
        final IView finalIV = new IView() {
            @Override
            public void onDataEvent(DataEvent event) {
                final DataEvent ev = event;
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ev instanceof DataSuccessEvent) {
                            Object data = ((DataSuccessEvent) ev).results[0];
                            // Refreshes only when the result is a different object from the stored
                            // one. Values are bound before the fields are rebuilt, and sync is
                            // notified last.
                            if (getModel().getData() == null || getModel().getData() != data) {
                                getModel().setData((Data)data);
                                onBindObservableValues();
                                buildObservableFields();
                                notifySyncManager();
                            }
                        }
                        // The view gets every event, including loading, error and finished,
                        // whether or not the data changed.
                        getView().onDataEvent(ev);
                    }
                });
            }
        };
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    try {
                        finalIV.onDataEvent(new IView.DataLoadingEvent());
                        Data t = null;
                        try {
                            t = getModel().asyncLoadData();
                        } catch (MVVMException e) {
                            // A model failure while offline becomes NoNetEvent instead of an
                            // error. The return still runs the finally block, so the view also
                            // gets DataFinishedEvent.
                            if(!checkNetWork(AppUtil.getApplication())){
                                finalIV.onDataEvent(new IView.NoNetEvent());
                                return;
                            }else{
                                throw e;
                            }
                        }
                        // A null result counts as a netResultIsNull error.
                        if (t == null) {
                            throw new MVVMException(MVVMException.Error.netResultIsNull.toString());
                        }
                        finalIV.onDataEvent(new IView.DataSuccessEvent(t));
                    } catch (MVVMException e) {
                        finalIV.onDataEvent(new IView.DataErrorEvent(e.getCode(), e.getMessage()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        finalIV.onDataEvent(new IView.DataErrorEvent(MVVMException.Error.dataIllegal.toString(), "加载失败"));
                    } finally {
                        // Sent after every outcome, so the view can always clear its loading
                        // state.
                        finalIV.onDataEvent(new IView.DataFinishedEvent());
                    }

                }
            }
        });
    }

    /**
     * Counts as empty when the model itself is missing, not just its data.
     */
    public boolean emptyData() {
        if (getModel() == null || getModel().getData() == null) {
            return true;
        }
        return false;
    }

    /**
     * 用于判断网络连接
     */
    public static boolean checkNetWork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivity) {
            return false;
        } else {
            NetworkInfo[] infos = connectivity.getAllNetworkInfo();
            if (null != infos) {
                for (NetworkInfo networkInfo : infos) {
                    if (null != networkInfo) {
                        NetworkInfo.State state = networkInfo.getState();
                        // Returns true as soon as any interface is CONNECTED or CONNECTING.
                        // Otherwise it returns false, including when the service is unavailable.
                        if (null != state && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBindObservableValues() {

    }
}
