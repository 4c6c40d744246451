/*
 * Implements IUserTrackAdapter with a commit that ignores the map it is given.
 */
package com.alibaba.wireless.winport.support;

import com.alibaba.wireless.winport.protocol.IUserTrackAdapter;

import java.util.Map;

public class WNUserTrackAdapter implements IUserTrackAdapter {
    @Override
    public void commit(Map<String, Object> map) {
    }
}
