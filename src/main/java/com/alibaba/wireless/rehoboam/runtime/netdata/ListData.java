package com.alibaba.wireless.rehoboam.runtime.netdata;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.rehoboam.runtime.BehaviorItem;

import java.util.List;

/**
 * One list of a compute task's definition: its task nodes, each with the match clauses and the
 * decision that choose whether its action runs. The interaction runtime (compute.runtime) reads
 * the flow's own fields and, per node, the script, the events it listens to and its next nodes.
 */
public class ListData {

    private String id;
    private String name;
    private String bizCode;
    private String version;
    private String priorityLevel;
    private String runningStatus;
    private List<TaskDefineBean> taskDefine;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getVersion() {
        return version;
    }

    public String getPriorityLevel() {
        return priorityLevel;
    }

    public String getRunningStatus() {
        return runningStatus;
    }

    public List<TaskDefineBean> getTaskDefine() {
        return taskDefine;
    }

    /** When the timer fetch runs (ms from now) and the missions it asks for. */
    public static class TimerBean {
        private long time;
        private String missionList;

        public long getTime() {
            return time;
        }

        public String getMissionList() {
            return missionList;
        }
    }

    public static class TaskDefineBean {
        public List<MatchBean> match;
        public DecisionBean decision;
        private String listId;
        private String actionType;
        private JSONObject actionParam;
        private String id;
        private String statusId;
        private String bizCode;
        private String listVersion;
        private String taskStatus;
        private String appCondition;
        private List<BehaviorItem> events;
        private List<String> children;

        public String getId() {
            return id;
        }

        public String getStatusId() {
            return statusId;
        }

        public void setStatusId(String statusId) {
            this.statusId = statusId;
        }

        public String getBizCode() {
            return bizCode;
        }

        public void setBizCode(String bizCode) {
            this.bizCode = bizCode;
        }

        public String getListVersion() {
            return listVersion;
        }

        public void setListVersion(String listVersion) {
            this.listVersion = listVersion;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        /** URL of the node's script. */
        public String getAppCondition() {
            return appCondition;
        }

        /** The user actions the node listens to. */
        public List<BehaviorItem> getEvents() {
            return events;
        }

        /** Ids of the nodes that follow this one in its flow. */
        public List<String> getChildren() {
            return children;
        }

        public String getListId() {
            return listId;
        }

        public void setListId(String listId) {
            this.listId = listId;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public JSONObject getActionParam() {
            return actionParam;
        }

        public void setActionParam(JSONObject actionParam) {
            this.actionParam = actionParam;
        }
    }
}
