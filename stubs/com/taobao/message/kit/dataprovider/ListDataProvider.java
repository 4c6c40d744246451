// Stand-in for the message kit's list data provider
// (com.taobao.message.kit.dataprovider.ListDataProvider): an observable list of loaded items.
package com.taobao.message.kit.dataprovider;

import androidx.databinding.ObservableList;

import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList;

import java.util.List;

public class ListDataProvider<T> {
    private final ObservableExArrayList<T> mList = new ObservableExArrayList<>();

    public ObservableList<T> getObservableList() {
        return mList;
    }

    public void removeDataList(List<T> items) {
        mList.removeAll(items);
    }

    public void addDataByIndex(T item, int index) {
        mList.add(index, item);
    }
}
