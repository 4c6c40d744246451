// Stand-in for WindVane (android.taobao.windvane): what a web view container turns on.
package android.taobao.windvane.webview;

public class ParamsParcelable {
    private boolean jsbridgeEnabled = true;
    private boolean navBarEnabled = true;

    public boolean isJsbridgeEnabled() {
        return jsbridgeEnabled;
    }

    public void setJsbridgeEnabled(boolean enabled) {
        jsbridgeEnabled = enabled;
    }

    public boolean isNavBarEnabled() {
        return navBarEnabled;
    }

    public void setNavBarEnabled(boolean enabled) {
        navBarEnabled = enabled;
    }
}
