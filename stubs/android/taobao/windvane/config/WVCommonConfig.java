// Stand-in for WindVane (android.taobao.windvane): its switches.
package android.taobao.windvane.config;

public class WVCommonConfig {
    public static final WVCommonConfig commonConfig = new WVCommonConfig();

    public boolean useSystemWebView;
    public double ucsdk_alinetwork_rate;
}
