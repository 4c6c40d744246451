/*
 * Shows or hides a host view when the handleShow action fires.
 */
package com.alibaba.wireless.livecore.component;

import android.view.View;

import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.wireless.event.core.EventContext;
import com.alibaba.wireless.event.handler.IEventHandler;

public class CommonComponentEventHandler implements IEventHandler {

    private View mHost;

    public CommonComponentEventHandler(){}

    public CommonComponentEventHandler(View host){
        mHost=host;
    }

    /**
     * A Boolean param of true makes the host VISIBLE and false makes it GONE; any other param, or
     * a missing host as with the no-arg constructor, does nothing.
     */
    @Action(action = "handleShow")
    private void handleShow(EventContext ctx)  {
        if(ctx!=null&&ctx.param!=null&&ctx.param instanceof Boolean&&mHost!=null){
                mHost.setVisibility((Boolean)ctx.param?View.VISIBLE:View.GONE);
        }

    }

}
