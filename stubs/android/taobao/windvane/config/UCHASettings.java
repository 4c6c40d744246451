// Stand-in for WindVane (android.taobao.windvane): the UC crash-analysis keys.
package android.taobao.windvane.config;

public class UCHASettings {
    public String appid;
    public String appSecret;
}
