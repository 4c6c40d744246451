/*
 * Maps string keys to NotifyAction callbacks, one action per key, and registering a key again
 * replaces its action. notifyChange runs the action for one key and logs an error when none is
 * registered. notifyAllChange runs the action for each registered key on the caller's thread.
 */
package com.alibaba.wireless.notify.support;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.notify.NotifyAction;
import com.alibaba.wireless.notify.NotifyData;
import com.alibaba.wireless.notify.NotifyPosition;

import java.util.HashMap;
import java.util.Map;

public class NotifyPositionSupport implements NotifyPosition {

    private Map<String, NotifyAction> notifyActions = new HashMap<String, NotifyAction>();

    @Override
    public void register(String key, NotifyAction action) {
        notifyActions.put(key, action);
    }

    @Override
    public void notifyChange(String key, NotifyData data) {
        NotifyAction action = notifyActions.get(key);
        if (null == action) {
            Log.e("NotifyPosition.notifyChange", "notifyAction is null, key=" + key);
            return;
        }
        action.doNotify(data);
    }

    @Override
    public void notifyAllChange(NotifyData data) {
        // Iterates the live key set, so an action that registers or unregisters a key during this
        // loop makes the HashMap iterator throw ConcurrentModificationException.
        for (String key : notifyActions.keySet()) {
            this.notifyChange(key, data);
        }
    }

    @Override
    public void unRegister(String key) {
        notifyActions.remove(key);
    }
}
