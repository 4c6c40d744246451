package com.alibaba.wireless.mvvm;

import com.alibaba.wireless.mvvm.model.IDataLoadCallback;

/**
 * The model behind a bound area: loads its data and hands out the view model the layout binds to.
 */
public interface IDomainModel {
    void load(IDataLoadCallback callback);

    IViewModel getViewModel();

    void onActivityDestory();

    void onActivityResume();

    void onActivityStop();

    void onViewCreated();
}
