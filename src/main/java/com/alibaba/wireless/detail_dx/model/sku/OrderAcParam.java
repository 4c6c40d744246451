/*
 * Pairs an activityId with a sceneKey string, both stored as given, and prints them through
 * toString.
 */
package com.alibaba.wireless.detail_dx.model.sku;

public class OrderAcParam {
    private String activityId;
    private String sceneKey;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityId() {
        return this.activityId;
    }

    public void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }

    public String getSceneKey() {
        return this.sceneKey;
    }

    /**
     * Null fields print as 'null' inside the quotes, e.g. OrderAcParam{activityId = '42',sceneKey
     * = 'null'}.
     */
    @Override
    public String toString() {
        return "OrderAcParam{" +
                "activityId = '" + activityId + '\'' +
                ",sceneKey = '" + sceneKey + '\'' +
                "}";
    }
}
