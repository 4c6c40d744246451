// Stand-in for the Weex SDK (com.taobao.weex): told as a page's components come and go.
package com.taobao.weex;

import android.view.View;

import com.taobao.weex.ui.component.WXComponent;

public interface ComponentObserver {
    void onCreate(WXComponent component);

    void onViewCreated(WXComponent component, View view);

    void onPreDestory(WXComponent component);
}
