package com.alibaba.wireless.flowgateway.tips;

import java.util.HashMap;

/**
 * Gives the "back to the source app" tips, by source.
 */
public interface ITipsFetcher {
    void fetchData();

    HashMap<String, TipModel> getTipsModel();
}
