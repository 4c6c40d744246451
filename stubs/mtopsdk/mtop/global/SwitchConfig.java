// Stand-in for mtopsdk's SwitchConfig (mtopsdk.mtop.global): the SDK's switches.
package mtopsdk.mtop.global;

public class SwitchConfig {

    private static final SwitchConfig INSTANCE = new SwitchConfig();

    boolean enableLongParamOptimize;

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }
}
