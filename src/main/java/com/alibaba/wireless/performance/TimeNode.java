/*
 * Records named steps as a tree of start and end timestamps and flattens it into string fields. A
 * child is created on first mention by either appendNodeStart or appendNodeEnd and is held twice.
 * The list keeps first-mention order and is serialized; the map finds a child by name and is left
 * out of JSON.
 */
package com.alibaba.wireless.performance;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeNode {

    public String nodeName;
    public long start;
    public long end;
    public long cost;//执行花费时间
    public List<TimeNode> children = new ArrayList<>(); //子节点列表
    @JSONField(serialize = false)
    public Map<String, TimeNode> childrenMap = new HashMap<>(); //子节点列表

    public TimeNode(String nodeName) {
        this.nodeName = nodeName;
    }

    public void start(long timeStamp) {
        start = timeStamp;
    }


    /**
     * 添加并自动构建子节点 start
     */
    public void appendNodeStart(String nodeName, long timeStamp) {
        // Restarting an existing child only moves its start; its cost stays unchanged until the
        // next end.
        if (childrenMap.containsKey(nodeName)) {
            TimeNode currentTimeNode = childrenMap.get(nodeName);
            currentTimeNode.start = timeStamp;
        } else {
            TimeNode currentTimeNode = new TimeNode(nodeName);
            currentTimeNode.start = timeStamp;
            children.add(currentTimeNode);
            childrenMap.put(nodeName, currentTimeNode);
        }
    }

    /**
     * 添加并自动构建子节点 end
     */
    public void appendNodeEnd(String nodeName, long timeStamp) {
        // An end for a never-started child leaves start at 0, so its cost equals the end
        // timestamp.
        if (childrenMap.containsKey(nodeName)) {
            TimeNode currentTimeNode = childrenMap.get(nodeName);
            currentTimeNode.end(timeStamp);
        } else {
            TimeNode currentTimeNode = new TimeNode(nodeName);
            currentTimeNode.end(timeStamp);
            children.add(currentTimeNode);
            childrenMap.put(nodeName, currentTimeNode);
        }
    }

    public void end(long timeStamp) {
        // Cost is plain end minus start; for example, start 200 and end 650 give 450.
        end = timeStamp;
        cost = end - start;
    }


    public Map<String, String> getUtData() {
        Map<String, String> utData = new HashMap<>();
        utData.put(nodeName + "-start", String.valueOf(start));
        utData.put(nodeName + "-end", String.valueOf(end));
        utData.put(nodeName + "-cost", String.valueOf(cost));//还额外计算了 cost

        //NodeName_childNodeName 确保唯一标识符 也方便理解 NodeName_childNodeName_grandSonNodeName
        if (children.size() > 0) {
            // Keys nest by prefix: a root page with child load and grandchild net yields
            // page-start, page_load-cost and page_load_net-end.
            for (TimeNode timeNode : children) {
                Map<String, String> childUtData = timeNode.getUtData();
                for (Map.Entry<String, String> entry : childUtData.entrySet()) {
                    utData.put(nodeName + "_" + entry.getKey(), entry.getValue());
                }
            }
        }
        return utData;
    }
}
