/*
 * Holds one loaded data object, which view models read and replace.
 */
package com.alibaba.wireless.mvvm.support.extra.model;

public class ASupportModel<Data> {

    private Data mData;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        mData = data;
    }

}
