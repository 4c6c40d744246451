package com.alibaba.wireless.mvvm.support.extra.model;

import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;

/**
 * A model that loads its data synchronously (off the main thread).
 */
public abstract class AModel<Data> extends ASupportModel<Data> {
    public abstract Data asyncLoadData() throws MVVMException;
}
