/*
 * Holds one region's data and hands it to a ViewModel that this object creates and owns. setData
 * passes the value through the transferData hook, stores it, and pushes it to the view model.
 * loadData calls the overridable load with a callback: success tells the view model's sync
 * manager, and an error is posted as a DataErrorEvent on the view model's event bus. Lifecycle
 * events received through onEvent are sent to empty hook methods for subclasses to fill in.
 */
package com.alibaba.wireless.mvvm.support.model;

import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.ViewModel;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 一个矩形区域的Model数据
 * 
 * 
 */
public class BaseModelSupport implements IDomainModel {

    /**
     * Holds the value after transferData, not the raw input, and is shared with subclasses that
     * set it directly.
     */
    protected Object data;
    /**
     * 一个矩形区域的UI配置
     */
    private ViewModel viewModel = new ViewModel();

    public BaseModelSupport(){
    }

    @Override
    public void load(IDataLoadCallback callback) {
        // The default source has nothing to fetch, so it reports SUCCESS at once and the callback
        // runs on the calling thread.
        callback.onLoadEvent(DataLoadEvent.SUCCESS);
    }

    public void loadData() {
        load(new IDataLoadCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onLoadEvent(DataLoadEvent event) {
                // Only SUCCESS triggers a sync, so any other load event is ignored here.
                if (event == DataLoadEvent.SUCCESS) {
                    ((ViewModel) (BaseModelSupport.this.getViewModel())).notifySyncManager();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object userData) {
                BaseModelSupport.this.getViewModel().getEventBus().post(new DataErrorEvent(errorCode, errorMsg));
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public IViewModel getViewModel() {
        return viewModel;
    }

    public void setData(Object data) {
        // transferData runs before storing, so the field and the view model both get the converted
        // value and never the raw input.
        this.data = transferData(data);
        viewModel.updateData(this.data);
    }

    public Object getData() {
        return data;
    }

    public Object transferData(Object data) {
        return data;
    }

    /**
     * With PostThread mode the handler runs on the thread that posted the event, and only when
     * this object is registered on an event bus.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(LifecycleEvent event) {
        // Actions other than the four listed fall through without calling any hook.
        if (LifecycleEvent.Action.ON_CREATE_VIEW == event.getAction()) {
            onViewCreated();
        } else if (LifecycleEvent.Action.ON_RESUME == event.getAction()) {
            onActivityResume();
        } else if (LifecycleEvent.Action.ON_STOP == event.getAction()) {
            onActivityStop();
        } else if (LifecycleEvent.Action.ON_DESOTRY == event.getAction()) {
            onActivityDestory();
        }
    }

    @Override
    public void onActivityDestory() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onViewCreated() {

    }

}
