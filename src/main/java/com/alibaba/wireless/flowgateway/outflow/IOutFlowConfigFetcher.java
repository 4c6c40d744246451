package com.alibaba.wireless.flowgateway.outflow;

import java.util.HashMap;

/**
 * Gives the out-flow white list: the apps a link may open, by key.
 */
public interface IOutFlowConfigFetcher {
    HashMap<String, OutFlowModel> getOutFlowConfig();

    void fetchData();
}
