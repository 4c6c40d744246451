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
    private List<TaskDefineBean> taskInstanceList;
    /** How often the list may show, and how often its last node has shown. */
    public int times;
    public int currentTimes;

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

    public List<TaskDefineBean> getTaskInstanceList() {
        return taskInstanceList;
    }

    public void setTaskInstanceList(List<TaskDefineBean> taskInstanceList) {
        this.taskInstanceList = taskInstanceList;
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

        public void setTime(long time) {
            this.time = time;
        }

        public void setMissionList(String missionList) {
            this.missionList = missionList;
        }
    }

    public static class TaskDefineBean {
        public List<MatchBean> match;
        public List<DecisionBean> decision;
        public boolean isLastNode;
        public long startTime;
        public long endTime;
        public String taskDefinitionStatus;
        private long resourceId;
        private int priority;
        private String executeType;
        private String taskType;
        private String listId;
        private String actionType;
        private JSONObject actionParam;
        private long id;
        private String statusId;
        private String bizCode;
        private String listVersion;
        private String taskStatus;
        private String appCondition;
        private List<BehaviorItem> events;
        private List<String> children;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public void setEvents(List<BehaviorItem> events) {
            this.events = events;
        }

        /** The screen spot the task shows in; tasks on one spot share it. */
        public long getResourceId() {
            return resourceId;
        }

        public void setResourceId(long resourceId) {
            this.resourceId = resourceId;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        /** "serial" when tasks on one resource wait for each other. */
        public String getExecuteType() {
            return executeType;
        }

        public void setExecuteType(String executeType) {
            this.executeType = executeType;
        }

        /** "Native", "JS" or "Python": which worker runs the task. */
        public String getTaskType() {
            return taskType;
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

        public void setAppCondition(String appCondition) {
            this.appCondition = appCondition;
        }

        public void setChildren(List<String> children) {
            this.children = children;
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPriorityLevel(String priorityLevel) {
        this.priorityLevel = priorityLevel;
    }

    public void setRunningStatus(String runningStatus) {
        this.runningStatus = runningStatus;
    }

    public void setTaskDefine(List<TaskDefineBean> taskDefine) {
        this.taskDefine = taskDefine;
    }
}
