// Stand-in for the behaviour event channel's client (com.taobao.highway): keeps the events and
// scene batches it is given; nothing is sent.
package com.taobao.highway;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HighwayClient {

    final List<String> sent = new CopyOnWriteArrayList<>();

    public void sendEvent(String topic, JSONObject event) {
        sent.add(topic + " " + event);
    }

    public void sendSceneEvents(String scene) {
        sent.add(scene);
    }

    public void sendSceneEvents(String scene, String reason) {
        sent.add(scene + " " + reason);
    }
}
