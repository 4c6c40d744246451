// Stand-in for the Weex SDK (com.taobao.weex): the list component a page's list is made of.
package com.taobao.weex.ui.component.list;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

public abstract class BasicListComponent<T extends ViewGroup> extends WXVContainer<T> {

    public BasicListComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }
}
