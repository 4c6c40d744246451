/*
 * Base view model that owns a model, a view and a map of observable fields. The map is keyed by
 * getter name and rebuilt from the object by POJOBuilder. Data changes go through the same
 * sequence each time: bind values, rebuild fields, then post ON_DATA_LOADED on the event bus so
 * listeners resync.
 */
package com.alibaba.wireless.mvvm.support.extra.viewmodel;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.event.LifecycleEvent;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.extra.model.ASupportModel;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.mvvm.util.POJOBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class ASupportVM<Data, Model extends ASupportModel<Data>> extends ViewModel{

    private Model mModel;
    private IView mView;
    /**
     * Replaced as a whole on each rebuild, so getValue reads only the latest set of fields.
     */
    private Map<String, IObserableField> mObFields = new HashMap<String, IObserableField>();

    public abstract void onBindObservableValues();

    @Override
    public Map<String, IObserableField> buildObservableFields() {
        // Fields are rebuilt from the current object state, so onBindObservableValues must run
        // first for new values to appear.
        mObFields = POJOBuilder.build(this).getObFields();
        return mObFields;
    }


    @Override
    public void updateData(Object data) {
        try {
            // Compared by reference before storing. Passing the same object again stores it but
            // skips the refresh, while a different object triggers a full rebind and notify.
            boolean isSameData = (getModel().getData() == data);
            getModel().setData((Data) data);
            if (!isSameData) {
                onBindObservableValues();
                buildObservableFields();
                notifySyncManager();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (Global.isDebug()) {
                // Errors are logged, and rethrown only in debug builds.
                throw e;
            }
        }
    }

    /**
     * 如果对应field是ObservableField 则返回使用getter生成的类 否则为空
     */
    @Override
    public final IObserableField getValue(String getter) {
        if (getter == null) {
            return null;
        }
        // Returns null both for a null getter and for a name that has no observable field.
        return mObFields.get(getter);
    }

    @Override
    public void forceSync() {
        // Same sequence as updateData, but unconditional, for when the data was changed in place.
        onBindObservableValues();
        buildObservableFields();
        notifySyncManager();
    }



    @Override
    public final void notifySyncManager() {
        getEventBus().post(new LifecycleEvent(LifecycleEvent.Action.ON_DATA_LOADED));
    }

    public void onDestory() {

    }

    public final Map<String, IObserableField> getObFields() {
        return mObFields;
    }

    public final Model getModel() {
        return mModel;
    }

    public final void setModel(Model data) {
        mModel = data;
    }

    public final IView getView() {
        return mView;
    }

    public final void setView(IView view) {
        mView = view;
    }

}
