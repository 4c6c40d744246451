// Stand-in for WindVane (android.taobao.windvane): the app identity and environment WindVane was started with.
package android.taobao.windvane.config;

import android.app.Application;

public class GlobalConfig {
    public static Application context;
    public static EnvEnum env = EnvEnum.ONLINE;

    private static final GlobalConfig sInstance = new GlobalConfig();

    private WVAppParams mParams = new WVAppParams();

    public static GlobalConfig getInstance() {
        return sInstance;
    }

    public void setParams(WVAppParams params) {
        mParams = params;
    }

    public String getAppTag() {
        return mParams.appTag;
    }

    public String getAppVersion() {
        return mParams.appVersion;
    }

    public String getAppKey() {
        return mParams.appKey;
    }

    public String getTtid() {
        return mParams.ttid;
    }
}
