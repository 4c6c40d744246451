// Stand-in for the PopLayer SDK's pop counts (com.alibaba.poplayer.info.popcount): how often each
// pop was shown, kept in memory; the SDK stand-in shows none.
package com.alibaba.poplayer.info.popcount;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PopCountManager {

    private static final PopCountManager INSTANCE = new PopCountManager();

    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public static PopCountManager instance() {
        return INSTANCE;
    }

    public int getPopCountsFor(String uuid, int defaultCount) {
        Integer count = counts.get(uuid);
        return count == null ? 0 : count;
    }

    public Map<String, Integer> getAllData() {
        return counts;
    }

    public void clearPopCounts() {
        counts.clear();
    }
}
