package com.taobao.taobao.message.linkmonitor;

import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Full-link monitor of one IM account: a traced step (such as "imMsgLoad") starts a node with its
 * own trace id; errors are filed under the trace id; a page clears its steps when it closes.
 * Nodes are kept on the device; nothing is uploaded.
 */
public class LinkMonitorManager {
    private static final Map<String, LinkMonitorManager> sInstances = new HashMap<>();

    private final Map<String, LinkNode> mNodes = new HashMap<>();
    private final Map<String, List<MonitorErrorInfo>> mErrors = new HashMap<>();

    public static synchronized LinkMonitorManager getInstance(String identifier) {
        LinkMonitorManager manager = sInstances.get(identifier);
        if (manager == null) {
            manager = new LinkMonitorManager();
            sInstances.put(identifier, manager);
        }
        return manager;
    }

    /** The trace id of the step's running node, started now if there is none. */
    public synchronized String addStartNodeIfNotExist(String linkModuleName, Map<String, String> args, CountInfo countInfo) {
        LinkNode node = mNodes.get(linkModuleName);
        if (node == null) {
            Map<String, String> values = args == null ? new HashMap<String, String>() : new HashMap<>(args);
            values.put("startTime", String.valueOf(countInfo.time));
            values.put("countType", countInfo.type);
            node = new LinkNode(UUID.randomUUID().toString(), linkModuleName, "start", values);
            mNodes.put(linkModuleName, node);
        }
        return node.getTraceId();
    }

    public synchronized void addErrorNode(String traceId, MonitorErrorInfo errorInfo) {
        List<MonitorErrorInfo> errors = mErrors.get(traceId);
        if (errors == null) {
            errors = new ArrayList<>();
            mErrors.put(traceId, errors);
        }
        errors.add(errorInfo);
    }

    /** Files an error of a step under its running node's trace id, or under the step's name when none runs. */
    public synchronized void reportError(MonitorErrorInfo errorInfo, String linkModuleName) {
        LinkNode node = mNodes.get(linkModuleName);
        addErrorNode(node == null ? linkModuleName : node.getTraceId(), errorInfo);
    }

    public synchronized void clearMessageMonitor(List<String> linkModuleNames) {
        for (String name : linkModuleNames) {
            LinkNode node = mNodes.remove(name);
            if (node != null) {
                mErrors.remove(node.getTraceId());
            }
        }
    }
}
