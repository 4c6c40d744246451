// Stand-in for mtopsdk's MtopSetting (mtopsdk.mtop.intf): the app key and version the SDK signs with.
package mtopsdk.mtop.intf;

import mtopsdk.config.MtopConfigOrangeListenerImpl;

public class MtopSetting {

    static String appKey;
    static String appVersion;

    public static void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
    }

    public static void setAppKey(String instanceId, String key) {
        appKey = key;
    }

    public static void setAppVersion(String instanceId, String version) {
        appVersion = version;
    }

    public static void setMtopConfigListener(MtopConfigOrangeListenerImpl listener) {
    }
}
