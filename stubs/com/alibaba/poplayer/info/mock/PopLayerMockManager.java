// Stand-in for the PopLayer SDK's debug mocking (com.alibaba.poplayer.info.mock): never mocking;
// a mock that the console turns off stays off.
package com.alibaba.poplayer.info.mock;

public class PopLayerMockManager {

    private static final PopLayerMockManager INSTANCE = new PopLayerMockManager();

    public static PopLayerMockManager instance() {
        return INSTANCE;
    }

    public void setMock(boolean mock, String mockData, boolean persistent, boolean constraint, long timeTravel,
            String checkedTime) {
    }

    public boolean isPersistentMocking() {
        return false;
    }
}
