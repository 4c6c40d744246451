// Stand-in for the PopLayer SDK's pop counts (com.alibaba.poplayer.info.popcount): no layer pops
// here, so every count is 0.
package com.alibaba.poplayer.info.popcount;

public class PopCountManager {

    private static final PopCountManager INSTANCE = new PopCountManager();

    public static PopCountManager instance() {
        return INSTANCE;
    }

    public int getPopCountsFor(String uuid, int defaultCount) {
        return 0;
    }
}
