// Stand-in for the Weex SDK (com.taobao.weex): a component that shows another page inside itself.
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

public interface NestedContainer {
    interface OnNestedInstanceEventListener {
    }

    ViewGroup getViewContainer();

    void renderNewURL(String url);

    void reload();

    void setOnNestEventListener(OnNestedInstanceEventListener listener);
}
