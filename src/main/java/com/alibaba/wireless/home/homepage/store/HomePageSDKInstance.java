/*
 * Page SDK instance for the home page that renders layouts with HomePageRender. A no-network
 * signal posts an ON_DATA_LOAD event on the bus when one exists, while the loading and no-data
 * callbacks do nothing.
 */
package com.alibaba.wireless.home.homepage.store;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

public class HomePageSDKInstance extends PageSDKInstance {

    public HomePageSDKInstance(Context context) {
        super(context);
    }

    public HomePageSDKInstance(Context context, IRepertory repertory) {
        super(context, repertory);
    }

    @Override
    protected IRenderer createRender(LayoutProtocolDO layoutProtocolDO) {
        return new HomePageRender(layoutProtocolDO, this);
    }

    @Override
    public void onNoNet() {
        // With no bus, a no-network signal has no effect.
        if (mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onNoData() {

    }
}
