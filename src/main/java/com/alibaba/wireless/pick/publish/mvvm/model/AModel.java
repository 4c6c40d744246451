package com.alibaba.wireless.pick.publish.mvvm.model;

import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;

/**
 * A model that loads its data itself; the view model calls asyncLoadData off the main thread.
 */
public abstract class AModel<Data> extends ASupportModel<Data> {

    public abstract Data asyncLoadData() throws MVVMException;
}
