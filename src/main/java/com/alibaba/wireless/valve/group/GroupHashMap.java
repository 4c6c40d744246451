/*
 * A group map that also carries an optional group key. `Valve.get` uses that key to build a
 * derived group id from the activated variation; the no-argument constructor leaves the key null.
 */
package com.alibaba.wireless.valve.group;

import com.alibaba.wireless.valve.IGroup;

import java.util.HashMap;

public class GroupHashMap extends HashMap<String, IGroup> {

    /**
     * Fixed at construction, and no setter exists.
     */
    private String mGroupKey;

    public GroupHashMap() {

    }

    public GroupHashMap(String groupKey) {
        mGroupKey = groupKey;
    }

    public String getGroupKey() {
        return mGroupKey;
    }
}
