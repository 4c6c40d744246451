/*
 * Holds the model, the view and a map of observable fields, and rebuilds that map from this VM
 * whenever data changes. A data change follows one order. First onBindObservableValues copies
 * model values into fields. Then buildObservableFields replaces the map through POJOBuilder. Last,
 * notifySyncManager posts an ON_DATA_LOADED lifecycle event on the event bus. getValue reads from
 * whichever map was built last.
 */
package com.alibaba.wireless.pick.publish.mvvm.viewmodel;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.pick.publish.mvvm.model.ASupportModel;
import com.alibaba.wireless.pick.publish.mvvm.view.IView;

import java.util.HashMap;
import java.util.Map;

/**
 * 依赖Model数据的VM基类
 */
public abstract class ASupportVM<Data, Model extends ASupportModel<Data>> extends
        ViewModel {

    /**
     * Model数据
     */
    private Model mModel;

    /**
     * 所有Field，每一次更新数据，都使用这玩意代替之前的
     */
    private Map<String, IObserableField> mObFields = new HashMap<String, IObserableField>();

    /**
     * 主数据重新设置进来后，触发更新业务字段到 {@link ViewModel}
     */
    public abstract void onBindObservableValues();

    private IView mView;

    @Override
    public Map<String, IObserableField> buildObservableFields() {
        // Replaces the whole map rather than merging, so keys from an earlier build are dropped.
        mObFields = POJOBuilder.build(this).getObFields();
        return mObFields;
    }

    @Override
    public void updateData(Object data) {
        try {
            // Compared by reference before storing: the data is always written to the model, but
            // rebinding runs only for a different instance.
            boolean newData = getModel().getData() != data;
            getModel().setData((Data) data);
            if (newData) {
                onBindObservableValues();
                buildObservableFields();
                notifySyncManager();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Debug builds rethrow so binding errors surface; other builds only log them.
            if (Global.isDebug()) {
                throw e;
            }
        }
    }

    /**
     * 设置为final，不允许子类重写
     */
    @Override
    public final IObserableField getValue(String key) {
        // A null key returns null, as does any key read before buildObservableFields has run.
        if (key == null) {
            return null;
        }
        return mObFields.get(key);
    }

    @Override
    public void forceSync() {
        // Rebinds and notifies even when the data is unchanged.
        onBindObservableValues();
        buildObservableFields();
        notifySyncManager();
    }

    @Override
    public final void notifySyncManager() {
        getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
    }

    public final Map<String, IObserableField> getObFields() {
        return mObFields;
    }

    public final Model getModel() {
        return mModel;
    }

    public final void setModel(Model mModel) {
        this.mModel = mModel;
    }

    public final IView getView() {
        return mView;
    }

    public final void setView(IView mView) {
        this.mView = mView;
    }

    /**
     * 销毁所有业务，子类重写时请调用父类的方法
     */
    public void onDestory() {
    }
}
