/*
 * Renders the home page with the base PageRenderer behaviour unchanged, except that it supplies
 * its own host layout. Data-change notifications are passed straight to the superclass.
 */
package com.alibaba.wireless.home.v10.container;

import com.alibaba.mro.R;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.render.PageRenderer;

public class V10HomePageRender extends PageRenderer{

    private static final String TAG = V10HomePageRender.class.getSimpleName();

    public V10HomePageRender(LayoutProtocolDO dataSource, CTSDKInstance ctsdkInstance) {
       super(dataSource,ctsdkInstance);
    }


    @Override
    protected void notifyDataChange(CTPageComponent changedComponent) {
        super.notifyDataChange(changedComponent);
    }

    @Override
    protected int getHostLayoutId() {
        // The base renderer uses this id as its host layout, so the resource must exist in
        // R.layout.
        return R.layout.v10_recyclerview_host_layout;
    }


}
