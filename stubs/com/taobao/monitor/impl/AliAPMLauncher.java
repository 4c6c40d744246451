// Stand-in for the APM launcher (com.taobao.monitor.impl): keeps the device id the reports carry.
package com.taobao.monitor.impl;

public class AliAPMLauncher {

    private static volatile String deviceId;

    public static void updateDeviceId(String id) {
        deviceId = id;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
