package com.alibaba.wireless.flowgateway.nav;

import com.alibaba.wireless.flowgateway.FlowContext;

/**
 * One way of navigating a flow (clipboard link, app link, redirect).
 */
public interface INav {
    void onNav(FlowContext flowContext, INavCallBack callBack);
}
