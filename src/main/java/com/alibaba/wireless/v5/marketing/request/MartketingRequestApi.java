/*
 * Builds a trigger request for one activity condition and sends it asynchronously, handing the
 * reply, parsed as a GetTriggerResponse, to the given listener.
 */
package com.alibaba.wireless.v5.marketing.request;

import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;

import java.util.Map;

public class MartketingRequestApi {

    /**
     * 网络请求
     * @param listener
     * @param activityId
     * @param conditionId
     */
    public static void triggerByNet(Long activityId, Long conditionId, Map<String,Object> personInfo, NetDataListener listener) {
        GetTriggerRequest request = new GetTriggerRequest();
        // The Long ids are unboxed here, so a null id throws NullPointerException.
        request.setActivityId(activityId);
        request.setConditionId(conditionId);
        request.setParams(personInfo);

        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, GetTriggerResponse.class, listener);

    }
}
