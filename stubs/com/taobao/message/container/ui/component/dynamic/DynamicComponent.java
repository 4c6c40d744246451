// Stand-in for the message container's dynamic component
// (com.taobao.message.container.ui.component.dynamic.DynamicComponent): in the container it renders
// a view from a template, which no renderer here can; its view is an empty frame.
package com.taobao.message.container.ui.component.dynamic;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.RuntimeContext;

public class DynamicComponent extends AbsComponent<Object> {
    public static final String NAME = "component.key.base.dynamic";
    private FrameLayout mView;

    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        super.onCreate(runtimeContext);
        mView = new FrameLayout(runtimeContext.getContext());
    }

    @Override
    public View getUIView() {
        return mView;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
