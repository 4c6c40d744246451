// Stand-in for the message SDK's profile key (com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam):
// a target under a biz type, with extra values for the lookup.
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.HashMap;
import java.util.Map;

public class ProfileParam {
    private Target target;
    private String bizType;
    private Map<String, Object> extInfo = new HashMap<>();

    public ProfileParam(Target target) {
        this.target = target;
    }

    public ProfileParam(Target target, String bizType) {
        this.target = target;
        this.bizType = bizType;
    }

    public Target getTarget() {
        return target;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public Map<String, Object> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, Object> extInfo) {
        this.extInfo = extInfo;
    }

    public void setExtInfoValue(String key, Object value) {
        extInfo.put(key, value);
    }
}
