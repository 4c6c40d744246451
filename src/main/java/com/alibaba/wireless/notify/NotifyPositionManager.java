/*
 * Keeps one NotifyPosition per NotifyType and routes notifications to it. The eagerly created
 * singleton's constructor fills the map with a separate NotifyPositionSupport for each enum value,
 * so a lookup by any non-null type finds a position. notify reaches the action registered under
 * one key of a type, and notifyAll reaches every registered key of that type.
 */
package com.alibaba.wireless.notify;

import com.alibaba.wireless.notify.support.NotifyPositionSupport;

import java.util.HashMap;
import java.util.Map;

public class NotifyPositionManager {
    /**
     * Static, but assigned in the private constructor, which runs once when the instance field
     * below is initialized.
     */
    private static Map<NotifyType, NotifyPosition> notifyTargets;
    private static final NotifyPositionManager instance = new NotifyPositionManager();


    private NotifyPositionManager() {
        notifyTargets = new HashMap<NotifyType, NotifyPosition>();
        NotifyType[] typeList = NotifyType.values();
        for (NotifyType type : typeList) {
            notifyTargets.put(type, new NotifyPositionSupport());
        }
    }

    public static final NotifyPositionManager instance() {
        return instance;
    }

    public enum NotifyType {
        NONE,
        NOTIFY,
        MESSAGE,
        MYALI,
        WANG_WANG,
        PLUGIN
    }

    /**
     * 根据notifyType获得NotifyPosition
     */
    public NotifyPosition getNotifyPosition(NotifyType type) {
        return notifyTargets.get(type);
    }

    /**
     * 通知指定key对应的动作
     */
    public void notify(NotifyType type, String key, NotifyData data) {
        NotifyPosition pos = notifyTargets.get(type);
        // Only a type absent from the map, such as null, yields no position, and the call then
        // does nothing.
        if (null != pos) {
            pos.notifyChange(key, data);
        }
    }

    public void notifyAll(NotifyType type, NotifyData data) {
        NotifyPosition pos = notifyTargets.get(type);
        if (null != pos) {
            pos.notifyAllChange(data);
        }
    }
}
