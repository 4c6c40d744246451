// Stand-in for WindVane (android.taobao.windvane): the config of offline page packages.
package android.taobao.windvane.packageapp;

public class WVPackageAppConfig {
}
