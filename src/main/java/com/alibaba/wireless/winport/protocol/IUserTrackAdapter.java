package com.alibaba.wireless.winport.protocol;

import java.util.Map;

/**
 * Where the winport pages hand their tracking records.
 */
public interface IUserTrackAdapter {
    void commit(Map<String, Object> map);
}
