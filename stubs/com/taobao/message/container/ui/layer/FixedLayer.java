// Stand-in for the message container's layer FixedLayer (com.taobao.message.container.ui.layer.FixedLayer):
// a layer fixed over the page. A full-screen frame that shows the views of the components assembled into it; it hands
// them no props of its own.
package com.taobao.message.container.ui.layer;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.layer.BaseLayer;

public class FixedLayer extends BaseLayer<Object> {
    public static final String NAME = "layer.key.base.fix";
    private FrameLayout mContainer;

    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        super.onCreate(runtimeContext);
        mContainer = new FrameLayout(runtimeContext.getContext());
    }

    @Override
    public void assembleComponent(IComponentized component, Object props) {
        super.assembleComponent(component, props);
        View view = component.getUIView();
        if (mContainer != null && view != null && view.getParent() == null) {
            mContainer.addView(view);
        }
    }

    @Override
    protected Object getChildProps(String componentName, Object props) {
        return null;
    }

    @Override
    public View getUIView() {
        super.getUIView();
        return mContainer;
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
