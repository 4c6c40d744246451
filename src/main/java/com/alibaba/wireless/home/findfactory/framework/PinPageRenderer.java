package com.alibaba.wireless.home.findfactory.framework;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.PageRenderer;

/**
 * The renderer of the find-factory page ("FindFactoryPage" container), made by the home page's
 * renderer registry.
 */
public class PinPageRenderer extends PageRenderer {

    public PinPageRenderer(LayoutProtocolDO protocol, CTSDKInstance sdkInstance) {
        super(protocol, sdkInstance);
    }
}
