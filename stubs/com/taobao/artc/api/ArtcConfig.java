// Stand-in for the real-time call SDK's ArtcConfig (com.taobao.artc.api): the settings an engine
// is initialised with.
package com.taobao.artc.api;

public class ArtcConfig {

    public String appKey;
    public String localUserId;
    public int environment;
    public String serviceName;
    public boolean loadBeautyResource;
    public int signalVersion;
    public boolean checkAccsConnection;
    public int callTimeoutSec;

    public static class Builder {
        private final ArtcConfig config = new ArtcConfig();

        public void setAppKey(String appKey) {
            config.appKey = appKey;
        }

        public void setLocalUserId(String localUserId) {
            config.localUserId = localUserId;
        }

        public void setEnvironment(int environment) {
            config.environment = environment;
        }

        public void setServiceName(String serviceName) {
            config.serviceName = serviceName;
        }

        public void setLoadBeautyResource(boolean load) {
            config.loadBeautyResource = load;
        }

        public void setSignalVersion(int version) {
            config.signalVersion = version;
        }

        public void setCheckAccsConnection(boolean check) {
            config.checkAccsConnection = check;
        }

        public void setCallTimeoutSec(int seconds) {
            config.callTimeoutSec = seconds;
        }

        public ArtcConfig build() {
            return config;
        }
    }
}
