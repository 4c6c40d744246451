// Stand-in for com.taobao.accs.ACCSManager (the ACCS push channel SDK, not served). There is no push
// server here: services and data listeners are registered and kept, the bound user is kept, and every
// call that would need the channel (bind, send) calls its listener back with NO_CONNECTION.
package com.taobao.accs;

import android.content.Context;

import com.taobao.accs.base.AccsAbstractDataListener;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ACCSManager {

    /** Error code handed to listeners: there is no ACCS connection. */
    public static final int NO_CONNECTION = -1;

    private static final Map<String, AccsAbstractDataListener> listeners = new ConcurrentHashMap<>();
    private static final Map<String, String> services = new ConcurrentHashMap<>();
    private static volatile String userId;

    public static class AccsRequest {
        public String userId;
        public String serviceId;
        public byte[] data;
        public String dataId;
        public String target;
        public URL host;

        public AccsRequest(String userId, String serviceId, byte[] data, String dataId) {
            this.userId = userId;
            this.serviceId = serviceId;
            this.data = data;
            this.dataId = dataId;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public void setHost(URL host) {
            this.host = host;
        }
    }

    public static void registerSerivce(Context context, String serviceId, String serviceClassName) {
        services.put(serviceId, serviceClassName);
    }

    public static void registerDataListener(Context context, String serviceId, AccsAbstractDataListener listener) {
        listeners.put(serviceId, listener);
    }

    public static void unRegisterDataListener(Context context, String serviceId) {
        listeners.remove(serviceId);
    }

    public static void bindService(Context context, String serviceId) {
        AccsAbstractDataListener listener = listeners.get(serviceId);
        if (listener != null) {
            listener.onBind(serviceId, NO_CONNECTION, null);
        }
    }

    public static void unbindService(Context context, String serviceId) {
        AccsAbstractDataListener listener = listeners.get(serviceId);
        if (listener != null) {
            listener.onUnbind(serviceId, NO_CONNECTION, null);
        }
    }

    public static void bindUser(Context context, String user, boolean force) {
        userId = user;
    }

    public static void unbindUser(Context context) {
        userId = null;
    }

    /** Sends nothing: the request's listener is told that there is no connection. */
    public static String sendData(Context context, AccsRequest request) {
        AccsAbstractDataListener listener = listeners.get(request.serviceId);
        if (listener != null) {
            listener.onSendData(request.serviceId, request.dataId, NO_CONNECTION, null);
        }
        return request.dataId;
    }

    public static String[] getAppkey(Context context) {
        AccsClientConfig config = AccsClientConfig.getConfigByTag(AccsClientConfig.DEFAULT_CONFIGTAG);
        return config == null || config.getAppKey() == null ? new String[0] : new String[]{config.getAppKey()};
    }
}
