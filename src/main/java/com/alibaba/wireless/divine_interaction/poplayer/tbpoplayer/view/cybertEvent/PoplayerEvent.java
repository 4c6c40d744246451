/*
 * Runs pop-layer actions named by template events. handleEvent stores the raw field list and takes
 * its first entry as the action name, then the base class calls onEvent, which picks the action by
 * that name. Close, read-time and jump actions post an OnPopEvent on the default EventBus; the
 * server read-time action sends a fatigue request through InteractionRequestService and only logs
 * the outcome. Because eventName and params are instance fields set on each call, handleEvent must
 * run before onEvent reads them.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.cybertEvent;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_interaction.poplayer.mtop.FatigeResponse;
import com.alibaba.wireless.divine_interaction.poplayer.mtop.InteractionRequestService;
import com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer.view.event.OnPopEvent;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PoplayerEvent extends PoplayerBaseEvent {

    public static final String EVENT_UT = "UT";
    public static final String EVENT_JUMP_URL = "jumpUrl";
    public static final String EVENT_CLOSE = "close";
    public static final String EVENT_INCREASE_READTIME = "increaseReadTimes";
    public static final String EVENT_INCREASE_SERVER_READTIME = "increaseServerReadTimes";

    /**
     * First element of the latest field list; selects the branch in onEvent.
     */
    private String eventName;

    private String jumpUrl;

    /**
     * Raw field list from the latest handleEvent; entries 1 and 2 supply request arguments or the
     * jump URL.
     */
    private Object params;
    @Override
    protected void onEvent(final View view, JSONObject fields ,Object originalData ) {
        super.onEvent(view, fields,originalData);
        // A name matching none of the four checked constants, EVENT_UT included, does nothing
        // here.
        if (eventName.equals(EVENT_CLOSE)){
            close(view,fields,originalData);
        }else if (eventName.equals(EVENT_INCREASE_READTIME)){
            increaseReadTime(view,fields,originalData);
        }else if (eventName.equals(EVENT_JUMP_URL)){
            jumpUrl(view,fields,originalData);
        }else if (eventName.equals(EVENT_INCREASE_SERVER_READTIME)){
            updateIncreaseTime(view,fields,originalData);
        }
    }

    private void updateIncreaseTime(final View view, JSONObject fields, Object originalData) {
        // Entries 1 and 2 of the list become the first and third request arguments, with "click"
        // between them; for example ["increaseServerReadTimes", "a", "b"] sends ("a", "click",
        // "b"). A list with fewer than three entries throws inside onEvent, and the base class
        // catches it.
        InteractionRequestService.fatigeResponseRequest(((List) params).get(1).toString(), "click", ((List) params).get(2).toString(), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // success stays false unless the call succeeded, carried data and the response's
                // inner data reports success; the log branches then separate success, a failure
                // with a result whose error code is logged, and no result at all.
                boolean success = false;
                if (netResult != null && netResult.isSuccess() && netResult.getData() != null) {
                    FatigeResponse response = (FatigeResponse) netResult.getData();
                    if (response.getData() != null){
                        success = response.getData().getSuccess();
                    }
                }
                if (success){
                    Log.d("PoplayerCyber", "疲劳上报成功");
                } else if (netResult != null) {
                    Log.e("PoplayerCyber", "疲劳上报失败, errorCode :" + netResult.errCode + netResult.description);
                } else {
                    Log.e("PoplayerCyber", "疲劳上报失败, errorCode :");
                }
            }
            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    private void increaseReadTime(View view, JSONObject fields, Object originalData) {
        // Posts an event carrying only this name; unlike close and jump, the UT flag is not set.
        EventBus.getDefault().post(new OnPopEvent(EVENT_INCREASE_READTIME));
    }

    private void close(View view, JSONObject fields, Object originalData) {
        final OnPopEvent event = new OnPopEvent(EVENT_CLOSE);
        // Close marks its event as needing UT before posting.
        event.setNeededUT(true);
        EventBus.getDefault().post(event);
    }
    private void jumpUrl(View view, JSONObject fields, Object originalData) {
        // The URL is entry 1 of the field list and is also kept in the jumpUrl field; an empty
        // value posts nothing and only logs an error.
        jumpUrl = ((List) params).get(1).toString();
        final OnPopEvent event = new OnPopEvent(EVENT_JUMP_URL);
        if (!TextUtils.isEmpty(jumpUrl)) {
            event.setJumpUrl(jumpUrl);
            event.setNeededUT(true);
            EventBus.getDefault().post(event);
        } else {
            Log.e("PoplayerCyber", "jumpUrl 为空！");
        }
    }

    @Override
    public void handleEvent(View view, final String eventName, final Object eventType, final Object fields, Object originalData) {
        // Both fields must be set before calling super, because the base handleEvent calls
        // onEvent, which reads them. fields must be a List whose first entry is the action name;
        // since a List is not a JSONObject, onEvent receives a null field map.
        params = fields;
        this.eventName = ((List) fields).get(0).toString();
        super.handleEvent(view, eventName, eventType, fields, originalData);
    }


}
