// Stand-in for WindVane (android.taobao.windvane): which server environment pages talk to.
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE,
    PRE,
    DAILY
}
