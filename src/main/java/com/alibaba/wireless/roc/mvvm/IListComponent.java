package com.alibaba.wireless.roc.mvvm;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;

import java.util.List;

/**
 * A component whose children are rows of the page's list adapter.
 */
public interface IListComponent {
    List getComponents();

    void registerAdapter(RocBaseAdapter adapter, int startPosition);

    void remove(RocUIComponent component);

    void insert(int position, List<RocUIComponent> insertComponents);
}
