package com.alibaba.wireless.rehoboam.action;

import com.alibaba.fastjson.JSONObject;

/**
 * Description: 动作执行者
 */
public interface IActionHandler {

    /**
     * 业务，用于区分动作定义渠道
     */
    String getBizCode();

    /**
     * action名字
     */
    String getActionName();

    /**
     * 处理动作
     */
    void handleAction(JSONObject params);

}
