// Stand-in for the PopLayer SDK's debug mocking (com.alibaba.poplayer.info.mock): never mocking.
package com.alibaba.poplayer.info.mock;

public class PopLayerMockManager {

    private static final PopLayerMockManager INSTANCE = new PopLayerMockManager();

    public static PopLayerMockManager instance() {
        return INSTANCE;
    }

    public boolean isPersistentMocking() {
        return false;
    }
}
