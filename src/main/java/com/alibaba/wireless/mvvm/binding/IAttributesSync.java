package com.alibaba.wireless.mvvm.binding;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.event.AttributeEvent;
import com.alibaba.wireless.mvvm.support.BindContext;

/**
 * The bindable attributes of one view class: how each is written to the view and, for input
 * views, read back.
 */
public interface IAttributesSync {
    IAttributesSync bind(String attr, ISyncToView viewSync);

    IAttributesSync bind(String attr, ISyncToModel modelSync);

    ISyncToView getSyncToView(String attrName);

    ISyncToModel getSyncToModel(String attrName);

    void onCreateView(AttributeEvent event, BindContext bindContext);

    void syncToView(AttributeEvent event, IViewModel viewModel, String xpath);
}
