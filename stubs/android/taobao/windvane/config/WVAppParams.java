// Stand-in for WindVane (android.taobao.windvane): what the app tells WindVane about itself.
package android.taobao.windvane.config;

public class WVAppParams {
    public String imei;
    public String imsi;
    public String appKey;
    public String ttid;
    public String appTag;
    public String appVersion;
    public String[] ucsdkappkeySec;
    public boolean open4GDownload;
    public UCHASettings ucHASettings;
}
