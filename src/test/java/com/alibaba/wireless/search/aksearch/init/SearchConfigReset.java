package com.alibaba.wireless.search.aksearch.init;

/**
 * The search config is one per process and set up once: a test that runs the start's search task
 * starts from none and leaves none.
 */
public final class SearchConfigReset {

    public static void reset() {
        SearchConfig.sInstance = null;
        SearchConfig.sInit = false;
    }
}
