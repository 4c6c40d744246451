// Stand-in for the message kit's AccsConnection (com.taobao.tao.messagekit.base.network): the
// push-channel transport; the host sends each package over its push channel.
package com.taobao.tao.messagekit.base.network;

import com.taobao.tao.messagekit.base.model.BaseConnection;

public abstract class AccsConnection extends BaseConnection {

    /** One message to send: its service, id, target, optional host and body. */
    public static class DataPackage {
        public String serviceId;
        public String dataId;
        public String host;
        private String target;
        private byte[] bytes;

        public String getTarget() {
            return target;
        }

        public byte[] getBytes() {
            return bytes;
        }
    }

    public abstract void sendData(DataPackage dataPackage);
}
