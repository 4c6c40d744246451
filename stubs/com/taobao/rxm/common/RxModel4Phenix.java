// Stand-in for Phenix's RxModel4Phenix (com.taobao.rxm.common): whether image results are posted at
// the front of the main thread's queue.
package com.taobao.rxm.common;

public class RxModel4Phenix {

    private static volatile boolean usePostAtFront;

    public static void setUsePostAtFront(boolean use) {
        usePostAtFront = use;
    }

    public static boolean isUsePostAtFront() {
        return usePostAtFront;
    }
}
