package com.alibaba.wireless.spacex.mtop.strategy;

import java.io.Serializable;

/**
 * The online config's strategy: isAll "true" syncs every group, not only the changed ones.
 */
public class OnlineStrategyModel implements Serializable {
    public String isAll = "";

    @Override
    public String toString() {
        return "OnlineStrategyModel{isAll='" + isAll + "'}";
    }
}
