package com.alibaba.wireless.nav.util;

/**
 * Rewrites a URL for the split-flow experiment its page takes part in. No split is configured, so
 * a URL stays as it is.
 */
public class SplitFlowUtil {

    private static final SplitFlowUtil INSTANCE = new SplitFlowUtil();

    public static SplitFlowUtil getInstance() {
        return INSTANCE;
    }

    public String getSplitURl(String url) {
        return url;
    }
}
