package com.alibaba.wireless.mvvm.support.extra.model;

import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;
import com.alibaba.wireless.mvvm.support.extra.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

/**
 * A model that loads its data page by page and keeps the items of all pages loaded.
 */
public abstract class APagingModel<Data, Item> extends AModel<Data> {
    private final List<Item> items = new ArrayList<Item>();

    public List<Item> getItems() {
        return items;
    }

    /**
     * A plain load is the first page.
     */
    @Override
    public Data asyncLoadData() throws MVVMException {
        return asyncLoadData(APagingVM.Mode.reset, null, null);
    }

    public abstract Data asyncLoadData(APagingVM.Mode mode, String refreshPage, String nextPage) throws MVVMException;

    public abstract void mergeData(APagingVM.Mode mode, Data data);

    public abstract List<Item> data2list(Data data);
}
