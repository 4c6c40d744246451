// Stand-in for the network SDK's NetworkConfigCenter (anetwork.channel.config): its switches.
// Nothing here opens connections, so they are only kept.
package anetwork.channel.config;

public class NetworkConfigCenter {

    private static volatile boolean sSpdyEnabled = true;
    private static volatile boolean sSSLEnabled = true;
    private static volatile boolean sHttpsValidation = true;
    private static volatile boolean sBindServiceOptimize;

    public static void setSpdyEnabled(boolean enabled) {
        sSpdyEnabled = enabled;
    }

    public static boolean isSpdyEnabled() {
        return sSpdyEnabled;
    }

    public static void setSSLEnabled(boolean enabled) {
        sSSLEnabled = enabled;
    }

    public static boolean isSSLEnabled() {
        return sSSLEnabled;
    }

    public static void setHttpsValidationEnabled(boolean enabled) {
        sHttpsValidation = enabled;
    }

    public static void setBindServiceOptimize(boolean optimize) {
        sBindServiceOptimize = optimize;
    }
}
