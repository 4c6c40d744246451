// Stand-in for WindVane (android.taobao.windvane): fetches WindVane's remote configs; there is no
// config server here, so an update leaves the configs as they are.
package android.taobao.windvane.config;

public class WVConfigManager {
    public enum WVConfigUpdateFromType {
        WVConfigUpdateFromTypeCustom,
        WVConfigUpdateFromTypeActive,
        WVConfigUpdateFromTypeLaunch
    }

    private static final WVConfigManager sInstance = new WVConfigManager();

    public static WVConfigManager getInstance() {
        return sInstance;
    }

    public void updateConfig(WVConfigUpdateFromType from) {
    }
}
