package com.alibaba.wireless.pick.publish.mvvm.model;

import com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;

import java.util.ArrayList;
import java.util.List;

/**
 * A model loaded page by page: each page's data is turned into items, which are kept in order
 * across pages.
 */
public abstract class APagingModel<Data, Item> extends AModel<Data> {

    private final List<Item> mItems = new ArrayList<Item>();

    public abstract Data asyncLoadData(APagingVM.Mode mode, String refreshPage, String loadMorePage) throws MVVMException;

    /** The items one page of data holds. */
    public abstract List<Item> data2list(Data data);

    /** Takes a further page into the data already held; by default the held data stays. */
    public void mergeData(APagingVM.Mode mode, Data data) {
    }

    @Override
    public Data asyncLoadData() throws MVVMException {
        return asyncLoadData(APagingVM.Mode.reset, null, null);
    }

    public List<Item> getItems() {
        return mItems;
    }
}
