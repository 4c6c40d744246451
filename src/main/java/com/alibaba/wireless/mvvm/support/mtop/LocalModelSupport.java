/*
 * Serves a local object as a region's data: the constructor stores the transferred object, and
 * load pushes it to the view model.
 */
package com.alibaba.wireless.mvvm.support.mtop;

import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.model.BaseModelSupport;

/**
 * 将本地的JavaObject直接发出去
 * 
 * 
 */
public class LocalModelSupport extends BaseModelSupport {

    public LocalModelSupport(Object object){
        // Only stores the value; nothing reaches the view model until load runs.
        this.data = transferData(object);
    }

    @Override
    public void load(IDataLoadCallback callback) {
        ((ViewModel) (getViewModel())).updateData(data);
    }
}
