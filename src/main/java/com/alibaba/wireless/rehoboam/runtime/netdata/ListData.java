package com.alibaba.wireless.rehoboam.runtime.netdata;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * One list of a compute task's definition: its task nodes, each with the match clauses and the
 * decision that choose whether its action runs.
 */
public class ListData {

    public static class TaskDefineBean {
        public List<MatchBean> match;
        public DecisionBean decision;
        private String listId;
        private String actionType;
        private JSONObject actionParam;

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
