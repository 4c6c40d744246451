// Stand-in for the message SDK's target (com.taobao.messagesdkwrapper.messagesdk.model.Target):
// the other side of a conversation, by type and id.
package com.taobao.messagesdkwrapper.messagesdk.model;

import android.text.TextUtils;

import java.io.Serializable;

public class Target implements Serializable {
    private String targetType;
    private String targetId;

    public static Target obtain(String targetType, String targetId) {
        Target target = new Target();
        target.targetType = targetType;
        target.targetId = targetId;
        return target;
    }

    /** A target known by its id only (its type left unset). */
    public static Target obtain(String targetId) {
        return obtain((String) null, targetId);
    }

    public static Target obtain(int targetType, String targetId) {
        return obtain(String.valueOf(targetType), targetId);
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Target)) {
            return false;
        }
        Target other = (Target) o;
        return TextUtils.equals(targetType, other.targetType) && TextUtils.equals(targetId, other.targetId);
    }

    @Override
    public int hashCode() {
        return (targetType + "|" + targetId).hashCode();
    }

    @Override
    public String toString() {
        return "Target{" + targetType + ", " + targetId + "}";
    }
}
