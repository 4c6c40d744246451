package com.alibaba.wireless.detail.netdata.offerdatanet;

/** Told the outcome of a detail data request: the data, or that there is none. */
public interface DataFetchCallBack<T> {

    void onSucess(T data);

    void onFail();
}
