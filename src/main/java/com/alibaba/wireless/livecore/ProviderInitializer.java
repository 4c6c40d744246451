package com.alibaba.wireless.livecore;

/**
 * What the live module hands the live SDK when it starts: where room data comes from and which
 * frames a room is built of.
 */
public interface ProviderInitializer {

    void initDateProvider();

    void initFrameProvider();
}
