/*
 * Forwards ACCS channel callbacks into the messaging layer's connection registered at index 0 in
 * NetworkManager. Incoming pushes are wrapped with their data id, the tag header and the payload.
 * Send results are reported back together with the service id. The bind, unbind, anti-brush and
 * response callbacks do nothing.
 */
package com.alibaba.wireless.livecore;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.tao.messagekit.base.model.BaseConnection;
import com.taobao.tao.messagekit.base.network.NetworkManager;

import java.util.HashMap;
import java.util.Map;

public class AccsReceiverService extends TaoBaseService {
    private static final String TAG = "Accs";

    @Override
    public void onAntiBrush(boolean result, ExtraInfo extraInfo) {

    }

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {

    }

    @Override
    public void onData(String serviceId, String dataId, String host, byte[] data, ExtraInfo extraInfo) {
        // Pushes without a service id are dropped before any lookup.
        if (serviceId == null) {
            return;
        }
        // The tag stays null when the push carries no extension header.
        String tag = null;
        if (extraInfo != null && extraInfo.extHeader != null) {
            tag = extraInfo.extHeader.get(ExtHeaderType.TYPE_TAG);
        }
        // The connection is looked up twice; nothing is delivered while no connection is bound at
        // index 0.
        if (NetworkManager.getConnection(0) != null) {
            NetworkManager.getConnection(0).onReceive(new BaseConnection.Received<>(dataId, 1, tag, data));
        }
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        // The result code is passed on with the service id under the key "service_id".
        Map<String, Object> extra = new HashMap<>();
        extra.put("service_id", serviceId);
        NetworkManager.getConnection(0).onResponse(dataId, errorCode, extra);
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] bytes, ExtraInfo extraInfo) {

    }
}
