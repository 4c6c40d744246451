// Stand-in for the message kit's data provider hook
// (com.taobao.message.kit.dataprovider.IDataProviderHook): sees a page of data before and after
// the provider takes it in.
package com.taobao.message.kit.dataprovider;

import java.util.List;

public interface IDataProviderHook<T> {
    List<T> hookBeforeDataHandle(List<T> list, CallContext context);

    List<T> hookAfterDataHandle(ListDataProvider listDataProvider);

    void onStart();

    void onStop();
}
