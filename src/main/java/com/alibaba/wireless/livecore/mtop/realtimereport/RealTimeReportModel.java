/*
 * Request body for one real-time report: event type and code, the streamer, live and feed ids, a
 * JSON body and a server timestamp. The same model can be flattened to a string map for tracking
 * calls.
 */
package com.alibaba.wireless.livecore.mtop.realtimereport;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RealTimeReportModel implements IMTOPDataObject {
    public String eventType;
    public String eventCode;
    public String streamerUserId;
    public String liveId;
    public String feedId;
    public JSONObject eventBody;
    /**
     * Server time from TimeStampManager at creation, not the device clock.
     */
    public long timeStamp;

    public static RealTimeReportModel newInstance(String streamerUserId, String liveId, String feedId) {
        RealTimeReportModel model = new RealTimeReportModel();
        model.streamerUserId = streamerUserId;
        model.liveId = liveId;
        model.feedId = feedId;
        model.timeStamp = TimeStampManager.getServerTime();
        // Starting with an empty body lets callers put keys without a null check.
        model.eventBody = new JSONObject();
        return model;
    }

    /**
     * eventBody becomes a JSON string and timeStamp a decimal string. Null fields are stored as
     * null values under their keys.
     */
    public Map<String, String> convertToMap() {
        Map<String, String> map = new HashMap<>();
        map.put("eventType", eventType);
        map.put("eventCode", eventCode);
        map.put("streamerUserId", streamerUserId);
        map.put("liveId", liveId);
        map.put("feedId", feedId);
        map.put("eventBody", JSON.toJSONString(eventBody));
        map.put("timeStamp", timeStamp + "");
        return map;
    }
}
