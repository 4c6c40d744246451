package com.taobao.message.ui.launcher.provider;

import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;

import java.util.List;

/**
 * Data provider hook of one account's "im_bc" source. Messages here come from the SDK already in
 * the current form, so a page passes through unchanged before and after the provider takes it in.
 */
public class DataProviderHook implements IDataProviderHook<Object> {
    protected final String mIdentifier;

    public DataProviderHook(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public List<Object> hookBeforeDataHandle(List<Object> list, CallContext context) {
        return list;
    }

    @Override
    public List<Object> hookAfterDataHandle(ListDataProvider listDataProvider) {
        return listDataProvider.getObservableList();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
