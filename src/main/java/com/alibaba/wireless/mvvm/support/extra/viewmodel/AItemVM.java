/*
 * Wraps one list item for a paging view model. Subclasses build the item's observable fields.
 */
package com.alibaba.wireless.mvvm.support.extra.viewmodel;

import android.app.Activity;

public abstract class AItemVM<Item> {

    private Item item;

    public AItemVM(Item item) {
        this.item = item;
    }

    public Item getData() {
        return item;
    }

    public abstract void buildObservableFields();

    /**
     * No-op hook, called by APagingVM when the list is reset or the owner is destroyed.
     */
    public void onDestory() {

    }

    public void onItemClicked(Activity activity, int position) {

    }
}
