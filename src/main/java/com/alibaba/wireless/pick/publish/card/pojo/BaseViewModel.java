/*
 * Generic view-model base that stores a wrapped model through build, which then runs the
 * updateModel hook that subclasses override to refresh their fields.
 */
package com.alibaba.wireless.pick.publish.card.pojo;

public class BaseViewModel<T> {
    protected T mModel;

    public BaseViewModel build(T model) {
        this.mModel = model;
        updateModel();
        return this;
    }

    public BaseViewModel(T model) {
    }

    public T getModel() {
        return mModel;
    }

    protected void updateModel() {

    }

}
