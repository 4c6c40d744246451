/*
 * Ties a component's lifetime to action dispatch. onCreate stores the component and binds this
 * bridge under the component id, passing the runtime context param only when the component has
 * props. onDestroy unbinds every subscription held by this bridge, so subclasses must call
 * through.
 */
package com.taobao.message.container.common.action;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.taobao.message.container.common.component.AbsComponent;

public abstract class ActionBridge4Component<C extends AbsComponent> {
    protected C mComponent;

    @CallSuper
    public void onCreate(@NonNull C component) {
        this.mComponent = component;
        ActionManager.instance().bindObject(mComponent.getId(), this,
                mComponent.getProps() == null ? null : mComponent.getRuntimeContext().getParam());
    }

    @CallSuper
    public void onDestroy() {
        ActionManager.instance().unBindObject(this);
        this.mComponent = null;
    }
}
