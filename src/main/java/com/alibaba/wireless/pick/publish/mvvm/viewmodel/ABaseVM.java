/*
 * Loads a model's data on a worker thread and reports progress to the view as a sequence of
 * events. loadData wraps the real view in a relay IView that posts every event through Handler_.
 * On success the relay stores the result in the model and rebinds the observable fields before
 * forwarding the event. The worker holds mLock for the whole load, so loads on one VM run one
 * after another, and each call starts a full new load.
 */
package com.alibaba.wireless.pick.publish.mvvm.viewmodel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.pick.publish.mvvm.model.AModel;
import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.view.IView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

/**
 * 数据加载类
 */
public abstract class ABaseVM<Data, Model extends AModel<Data>> extends ASupportVM<Data, Model> {

    /**
     * Shared with subclasses: APagingVM's loader synchronizes on the same lock, so a reset or
     * loadMore never overlaps another load on the same VM.
     */
    protected final Object mLock = new Object();

    public void retryLoadData() {
        loadData();
    }

    /**
     * 加载数据，注意，多次调用该方法会加载多次
     */
    public void loadData() {
        // Relay view: events are raised on the worker thread, and this posts them through Handler_
        // so the model update and getView().onDataEvent run on the thread that handler posts to.
        final IView finalIV = new IView() {

            @Override
            public void onDataEvent(final DataEvent event) {
                Handler_.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        if (event instanceof DataSuccessEvent) {
                            Object data = ((DataSuccessEvent) event).results[0];
                            // Compares by reference: if the model already holds this very
                            // instance, the fields are not rebuilt, but the view still receives
                            // the event.
                            if (getModel().getData() == null || (getModel().getData() != data)) {
                                getModel().setData((Data) data);
                                // Order matters: business values are pushed first, then
                                // buildObservableFields snapshots them into the field map, then
                                // the sync manager is notified.
                                onBindObservableValues();
                                buildObservableFields();
                                notifySyncManager();
                            }
                        }
                        getView().onDataEvent(event);
                    }
                });
            }
        };
        AliThreadPool.runNow(new Runnable() {

            @Override
            public void run() {
                synchronized (mLock) {
                    try {
                        // A normal load emits Loading, then Success or Error, then Finished from
                        // the finally block; the no-network path sends NoNet, and its return still
                        // runs finally, so Finished follows.
                        finalIV.onDataEvent(new IView.DataLoadingEvent());
                        Data data;
                        try {
                            data = getModel().asyncLoadData();
                        } catch (MVVMException e) {
                            // A model failure is reclassified: with no connected or connecting
                            // network the view gets NoNetEvent; otherwise it is rethrown to the
                            // outer catch and reported with the exception's code.
                            boolean isNetWorkAvailable = checkNetWork(AppUtil
                                    .getApplication());
                            if (isNetWorkAvailable) {
                                throw e;
                            } else {
                                finalIV.onDataEvent(new IView.NoNetEvent());
                                return;
                            }
                        }

                        // A null result counts as a failure and becomes a DataErrorEvent with the
                        // netResultIsNull code.
                        if (data == null) {
                            throw new MVVMException(
                                    MVVMException.Error.netResultIsNull.toString());
                        }

                        finalIV.onDataEvent(new IView.DataSuccessEvent(new Object[]{data}));

                    } catch (MVVMException e) {
                        finalIV.onDataEvent(new IView.DataErrorEvent(e.getCode(), e
                                .getMessage()));
                    } catch (Throwable e) {
                        // Any other throwable, such as a cast failure inside the model, is logged
                        // and reported with the dataIllegal code and a fixed message.
                        e.printStackTrace();
                        finalIV.onDataEvent(new IView.DataErrorEvent(
                                MVVMException.Error.dataIllegal.toString(), "加载失败"));
                    } finally {
                        finalIV.onDataEvent(new IView.DataFinishedEvent());
                    }
                }
            }
        });
    }

    /**
     * 判断是否为空数据，目前默认判断data是否为空的， <br/>
     * 如果是分页模式则判断集合是否为空
     *
     * @return
     */
    public boolean emptyData() {
        // True when no model is set or the model holds no data.
        return getModel() == null || getModel().getData() == null;
    }

    /**
     * 返回网络是否处于运行状态
     */
    public static boolean checkNetWork(Context inContext) {

        // A missing service or a missing network list both mean "not available".
        final ConnectivityManager connectivity = (ConnectivityManager) inContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            return false;
        }

        final NetworkInfo[] mInfoList = connectivity.getAllNetworkInfo();

        if (mInfoList == null) {
            return false;
        }

        for (NetworkInfo info : mInfoList) {
            if (info == null) {
                continue;
            }
            final NetworkInfo.State mCurrentState = info.getState();
            // Returns on the first network that is connected or still connecting, so a connection
            // in progress counts as available.
            if (mCurrentState != null
                    && (mCurrentState == NetworkInfo.State.CONNECTED || mCurrentState == NetworkInfo.State.CONNECTING)) {
                return true;
            }
        }

        return false;

    }

    @Override
    public void onBindObservableValues() {}
}
