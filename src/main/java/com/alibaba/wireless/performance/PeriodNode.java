/*
 * Pairs a root TimeNode with render and type flags, and flattens all three into one string map for
 * reporting.
 */
package com.alibaba.wireless.performance;

import java.util.HashMap;
import java.util.Map;

/**
 * 树的根节点 type PeriodConstants
 */
public class PeriodNode {

    public String type;
    public boolean renderSucceed = false;//当且仅当用户可见，有可交互内容
    public String nodeName;//节点name
    public TimeNode timeNode;//各个步骤打点，及耗时

    public PeriodNode(String nodeName) {
        this.nodeName = nodeName;
        timeNode = new TimeNode(nodeName);

    }

    public Map<String, String> getUtData() {
        Map<String, String> utData = new HashMap<>();
        // Nothing in this class sets type, so an unset type is reported as the string null.
        utData.put("renderSucceed", "" + renderSucceed);
        utData.put("type", "" + type);
        utData.putAll(timeNode.getUtData());
        return utData;
    }
}
