// Stand-in for com.taobao.accs.base.TaoBaseService (ACCS push SDK, not served): the Android service
// an ACCS service id is routed to. Without a push server nothing is routed; subclasses keep their
// callbacks.
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;

public abstract class TaoBaseService extends Service {

    /** The extension headers a push may carry. */
    public enum ExtHeaderType {
        TYPE_TAG
    }

    public static class ExtraInfo {
        public Map<ExtHeaderType, String> extHeader;
        public String fromPackage;
        public String fromHost;
        public int connType;
    }

    public abstract void onData(String serviceId, String dataId, String host, byte[] data, ExtraInfo extraInfo);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {
    }

    public void onAntiBrush(boolean result, ExtraInfo extraInfo) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
