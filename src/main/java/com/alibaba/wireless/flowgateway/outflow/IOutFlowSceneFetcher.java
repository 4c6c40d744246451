package com.alibaba.wireless.flowgateway.outflow;

import java.util.List;

/**
 * Gives the pages inside which out-flow links are followed.
 */
public interface IOutFlowSceneFetcher {
    List<SceneModel> getOutFlowConfig();

    void fetchData();
}
