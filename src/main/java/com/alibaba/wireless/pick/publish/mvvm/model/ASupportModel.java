/*
 * Generic holder for a single value of type Data, read and replaced through its getter and setter.
 */
package com.alibaba.wireless.pick.publish.mvvm.model;

public class ASupportModel<Data> {

    private Data mData ;

    public Data getData() {
        return mData;
    }

    public void setData(Data data) {
        this.mData = data;
    }

}
