// Stand-in for the log service client's settings (com.taobao.taobao.message.monitor.upload.sls.ClientConfiguration).
package com.taobao.taobao.message.monitor.upload.sls;

public class ClientConfiguration {

    public static ClientConfiguration getDefaultConf() {
        return new ClientConfiguration();
    }
}
