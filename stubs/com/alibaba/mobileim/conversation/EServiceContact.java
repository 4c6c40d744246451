// Stand-in for the legacy IM SDK's customer-service contact (com.alibaba.mobileim.conversation.EServiceContact):
// a seller's account (name and site prefix) and the routing values for its service desk.
package com.alibaba.mobileim.conversation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EServiceContact implements Serializable {
    private final String userId;
    private final String appKey;
    private Map<String, String> eserviceParam = new HashMap<>();

    public EServiceContact(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppKey() {
        return appKey;
    }

    public Map<String, String> getEserviceParam() {
        return eserviceParam;
    }

    public void setEserviceParam(Map<String, String> eserviceParam) {
        this.eserviceParam = eserviceParam;
    }
}
