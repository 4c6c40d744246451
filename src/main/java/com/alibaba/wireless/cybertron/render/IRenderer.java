package com.alibaba.wireless.cybertron.render;

import android.view.View;

import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.component.RocUIComponent;

/**
 * Renders a Cybertron page layout into views and keeps them up to date.
 */
public interface IRenderer {
    View syncRender();

    void asyncRender();

    boolean reRender(LayoutProtocolDO protocol);

    boolean removeComponent(RocUIComponent component);

    boolean removeBottomFixedComponent(RocUIComponent component);

    void refreshComponents();

    void destroy();
}
