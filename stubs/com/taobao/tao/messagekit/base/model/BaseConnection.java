// Stand-in for the message kit's BaseConnection (com.taobao.tao.messagekit.base.model): one
// transport of the live message channel. Pushes and send results handed to it go to the kit's
// subscribers; none subscribe here, so they end with it.
package com.taobao.tao.messagekit.base.model;

import java.util.Map;

public abstract class BaseConnection {

    /** A push as the transport received it. */
    public static class Received<T> {
        public String dataId;
        public int source;
        public String tag;
        public T data;

        public Received(String dataId, int source, String tag, T data) {
            this.dataId = dataId;
            this.source = source;
            this.tag = tag;
            this.data = data;
        }
    }

    public void onReceive(Received<?> received) {
    }

    public void onResponse(String dataId, int code, Map<String, Object> extra) {
    }
}
