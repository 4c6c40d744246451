/*
 * Wraps one list item for a row; APagingVM calls buildObservableFields once after creating it, and
 * onDestory when the list resets or the page is destroyed.
 */
package com.alibaba.wireless.pick.publish.mvvm.viewmodel;

import android.app.Activity;

/**
 * 列表ItemVM
 */
public abstract class AItemVM<Item> {

    private Item item;

    public AItemVM(Item item) {
        this.item = item;
    }

    /**
     * 构建数据绑定
     */
    public abstract void buildObservableFields();

    /**
     * 销毁的时候要干的事情
     */
    public void onDestory() {}

    /**
     * Item被点击的时候触发
     *
     * @param position
     */
    public void onItemClicked(Activity activity, int position) {}

    public Item getData() {
        return item;
    }

}
