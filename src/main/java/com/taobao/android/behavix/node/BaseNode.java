package com.taobao.android.behavix.node;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * One recorded user action: scene, action name and the object it was about.
 */
public class BaseNode {
    public String scene;
    public String actionName;
    public String actionArgs;
    public long createTime;
    public String actionType;
    public String sessionId;
    public JSONObject actionArgsJSON;
    public Map<String, Object> baseSaveMap;
}
