// Stand-in for the message SDK's full-link trace point (the fields the SDK's points share): the
// trace and step it belongs to, its result code and direction, and who and what sent it.
package com.taobao.messagesdkwrapper.messagesdk.host.model;

import java.util.Map;

public class FullLinkPoint {
    public int typeId;
    public String tcid;
    public String tctp;
    public String stctp;
    public String stepId;
    public String parent;
    public String code;
    public Integer direction;
    public String usrId;
    public String srvid;
    public String deviceId;
    public String appKey;
    public String appVersion;
    public String sdkVersion;
    public Map<String, String> ext;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{typeId=" + typeId + ", tcid=" + tcid + ", stepId=" + stepId + ", code=" + code + "}";
    }
}
