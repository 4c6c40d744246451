/*
 * Reports a click on a templated component by passing tracking arguments from the event's list,
 * together with the sender's JSON data, to ClickHelper. The event is handled only when the extra
 * is an ArrayList and the sender data is a JSONObject. In all other cases nothing happens after
 * the base handler runs.
 */
package com.alibaba.wireless.roc.event;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

import java.util.ArrayList;

public class ClickTrackEventHandler extends AbsDinamicEventHandler {

    /**
     * eventExtraData examples:
     * {"param":["mb","1","lastfoot"]}
     * {"param":["cfeeds","1","0"]}
     * {"param":["mb","1"]}
     * {"param":["mb"]}
     */
    @Override
    public void handleEvent(View view, String eventName, Object eventExtraData, Object senderComponentData, Object dinamicContext) {
        super.handleEvent(view, eventName, eventExtraData, senderComponentData, dinamicContext);

        if (senderComponentData != null && senderComponentData instanceof JSONObject) {
            if (eventExtraData instanceof ArrayList) {
                try {
                    String componentName = (String) ((ArrayList) eventExtraData).get(0);
                    // With only the component name present, the short overload is called. With two
                    // or more elements, the second must be a decimal string, so "1" gives index 1.
                    // A third element, if present, becomes the p4p URL; otherwise the URL is null.
                    if (((ArrayList) eventExtraData).size() > 1) {
                        int index = Integer.parseInt(((String) ((ArrayList) eventExtraData).get(1)));
                        String p4pUrl = null;
                        if (((ArrayList) eventExtraData).size() > 2) {
                            p4pUrl = (String) ((ArrayList) eventExtraData).get(2);
                        }
                        ClickHelper.clickComponent(componentName, (JSONObject) senderComponentData, index, p4pUrl);
                    } else {
                        ClickHelper.clickComponent(componentName, (JSONObject) senderComponentData);
                    }
                } catch (Exception e) {
                    // A non-string element or an unparseable index ends up here, so no click is
                    // reported for that event.
                    e.printStackTrace();
                }
            }
        }
    }
}
