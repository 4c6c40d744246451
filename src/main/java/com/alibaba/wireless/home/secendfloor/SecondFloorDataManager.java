package com.alibaba.wireless.home.secendfloor;

/**
 * Keeps the second floor data the home layout last delivered.
 */
public class SecondFloorDataManager {
    private static final SecondFloorDataManager INSTANCE = new SecondFloorDataManager();

    private SecondFloorPOJO pojo;

    public static SecondFloorDataManager getInstance() {
        return INSTANCE;
    }

    public SecondFloorPOJO getPojo() {
        return pojo;
    }

    public void setPojo(SecondFloorPOJO pojo) {
        this.pojo = pojo;
    }
}
