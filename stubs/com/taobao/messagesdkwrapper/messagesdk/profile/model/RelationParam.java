// Stand-in for the message SDK's relation key (com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam):
// a target under a biz type and a relation type.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import android.text.TextUtils;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.io.Serializable;

public class RelationParam implements Serializable {
    public Target target;
    public String bizType;
    public String relationType;

    public RelationParam(Target target, String bizType, String relationType) {
        this.target = target;
        this.bizType = bizType;
        this.relationType = relationType;
    }

    public Target getTarget() {
        return target;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RelationParam)) {
            return false;
        }
        RelationParam other = (RelationParam) o;
        return (target == null ? other.target == null : target.equals(other.target))
                && TextUtils.equals(bizType, other.bizType) && TextUtils.equals(relationType, other.relationType);
    }

    @Override
    public int hashCode() {
        return (target + "|" + bizType + "|" + relationType).hashCode();
    }
}
