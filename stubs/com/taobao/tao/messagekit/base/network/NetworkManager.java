// Stand-in for the message kit's NetworkManager (com.taobao.tao.messagekit.base.network): the
// transports the host binds, the push channel as connection 0 and the gateway as 1.
package com.taobao.tao.messagekit.base.network;

import com.taobao.tao.messagekit.base.model.BaseConnection;

public class NetworkManager {

    private static final BaseConnection[] sConnections = new BaseConnection[2];

    public static void bind(BaseConnection connection) {
        sConnections[connection instanceof MtopConnection ? 1 : 0] = connection;
    }

    public static BaseConnection getConnection(int type) {
        return type >= 0 && type < sConnections.length ? sConnections[type] : null;
    }
}
