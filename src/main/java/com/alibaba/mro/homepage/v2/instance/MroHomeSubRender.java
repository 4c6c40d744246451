/*
 * Renderer built from a layout protocol and an SDK instance; it passes both to PageRenderer, and
 * its data-change hook only delegates, so it renders exactly as the superclass does.
 */
package com.alibaba.mro.homepage.v2.instance;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.render.PageRenderer;
import com.alibaba.wireless.home.v10.container.V10HomePageRender;

public class MroHomeSubRender extends PageRenderer {
    /**
     * The tag takes V10HomePageRender's simple name, not this class's name.
     */
    private static final String TAG = V10HomePageRender.class.getSimpleName();

    public MroHomeSubRender(LayoutProtocolDO lpdo, CTSDKInstance instance) {
        super(lpdo, instance);
    }

    @Override
    protected void notifyDataChange(CTPageComponent data) {
        super.notifyDataChange(data);
    }

}
